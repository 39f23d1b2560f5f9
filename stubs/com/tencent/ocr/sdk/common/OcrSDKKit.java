// Stand-in for part of the card-recognition SDK (outside code no registry serves).
package com.tencent.ocr.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.ocr.sdk.activity.OcrDetectActivity;
import com.tencent.ocr.sdk.common.app.AppContextHolder;

/** Keeps the config and the running request; startProcessOcr opens the camera page. */
public class OcrSDKKit {
    private static final OcrSDKKit INSTANCE = new OcrSDKKit();

    public OcrSDKConfig config;
    public OcrType ocrType;
    public OcrUiConfig uiConfig;
    public ISDKKitResultListener listener;

    public static OcrSDKKit getInstance() {
        return INSTANCE;
    }

    public void initWithConfig(Context context, OcrSDKConfig config) {
        AppContextHolder.INSTANCE.setContext(context.getApplicationContext());
        this.config = config;
    }

    public void startProcessOcr(Activity activity, OcrType type, OcrUiConfig ui, ISDKKitResultListener listener) {
        this.ocrType = type;
        this.uiConfig = ui;
        this.listener = listener;
        activity.startActivity(new Intent(activity, OcrDetectActivity.class));
    }

    public void release() {
        config = null;
        uiConfig = null;
        listener = null;
    }
}
