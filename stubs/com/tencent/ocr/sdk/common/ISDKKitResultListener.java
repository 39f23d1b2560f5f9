// Stand-in for part of the card-recognition SDK (outside code no registry serves).
package com.tencent.ocr.sdk.common;

public interface ISDKKitResultListener {
    void onProcessSucceed(String extra, String base64, String requestId);

    void onProcessFailed(String errorCode, String errorMsg, String requestId);
}
