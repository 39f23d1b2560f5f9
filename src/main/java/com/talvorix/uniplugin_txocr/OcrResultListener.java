/*
 * Forwards the SDK's capture outcome to the JS callback held by OcrPermissionCallback, reusing the
 * module's shared result map; each handler clears it first so keys from an earlier reply, such as
 * never or base64Image, don't carry over.
 */
package com.talvorix.uniplugin_txocr;

import com.tencent.ocr.sdk.common.ISDKKitResultListener;

class OcrResultListener implements ISDKKitResultListener {

    final OcrPermissionCallback permissionCallback;

    OcrResultListener(OcrPermissionCallback callback) {
        this.permissionCallback = callback;
    }

    @Override
    public void onProcessFailed(String errorCode, String errorMsg, String requestId) {
        if (this.permissionCallback.module.result.size() > 0) this.permissionCallback.module.result.clear();
        if (this.permissionCallback.callback == null) return;
        // The failure code is the SDK's errorCode string, whereas success sends the number 1.
        this.permissionCallback.module.result.put("code", errorCode);
        this.permissionCallback.module.result.put("msg", errorMsg);
        this.permissionCallback.module.result.put("ocrRequestId", requestId);
        this.permissionCallback.callback.invokeAndKeepAlive(this.permissionCallback.module.result);
    }

    @Override
    public void onProcessSucceed(String extra, String base64, String requestId) {
        if (this.permissionCallback.module.result.size() > 0) this.permissionCallback.module.result.clear();
        if (this.permissionCallback.callback == null) return;
        this.permissionCallback.module.result.put("code", 1);
        this.permissionCallback.module.result.put("msg", "识别成功");
        // extra goes under data exactly as the SDK hands it over, without parsing.
        this.permissionCallback.module.result.put("data", extra);
        this.permissionCallback.module.result.put("base64Image", base64);
        this.permissionCallback.module.result.put("ocrRequestId", requestId);
        this.permissionCallback.callback.invokeAndKeepAlive(this.permissionCallback.module.result);
    }
}
