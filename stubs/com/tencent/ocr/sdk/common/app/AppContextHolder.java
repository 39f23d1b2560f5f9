// Stand-in for part of the card-recognition SDK (outside code no registry serves).
package com.tencent.ocr.sdk.common.app;

import android.content.Context;

/** The application context the SDK was initialised with. */
public enum AppContextHolder {
    INSTANCE;

    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
