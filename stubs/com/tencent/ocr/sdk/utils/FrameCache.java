// Stand-in for part of the card-recognition SDK (outside code no registry serves).
package com.tencent.ocr.sdk.utils;

/** The newest camera frame, cut to the preview area; guarded by FrameCache.class. */
public class FrameCache {
    public byte[] frameData;

    public static class Holder {
        public static final FrameCache INSTANCE = new FrameCache();
    }
}
