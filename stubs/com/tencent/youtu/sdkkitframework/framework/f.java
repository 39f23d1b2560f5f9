// Stand-in for the card detection engine (outside code no registry serves).
package com.tencent.youtu.sdkkitframework.framework;

public class f {
    /** Whoever gets the engine's events; the SDK's StateListener runs them on its SdkState. */
    public interface a {
    }
}
