// Stand-in for the card detection engine (outside code no registry serves).
package com.tencent.youtu.sdkkitframework.framework;

public class c {
    public enum b { OCR_AUTO_DETECT_STATE, OCR_MANUAL_DETECT_STATE }

    /** The name the engine keeps a state under. */
    public static String a(b state) {
        return state.name();
    }
}
