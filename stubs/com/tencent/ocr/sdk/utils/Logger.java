// Stand-in for part of the card-recognition SDK (outside code no registry serves).
package com.tencent.ocr.sdk.utils;

import android.util.Log;

public class Logger {
    public static class Holder {
        public static final Logger INSTANCE = new Logger();
    }

    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
