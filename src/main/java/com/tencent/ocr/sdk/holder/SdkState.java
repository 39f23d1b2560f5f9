package com.tencent.ocr.sdk.holder;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds state shared by UI actions. focusCount starts at 2, so the first need_focus message
 * triggers focus at once.
 */
public class SdkState {
    public ImageCallback listener;
    public int focusCount = 2;
    public Handler handler;

    public SdkState() {
        handler = new Handler(Looper.getMainLooper());
    }
}
