// Stand-in for the camera library of the card-recognition SDK (outside code no registry serves).
package com.tencent.could.aicamare.callback;

public interface CameraEventListener {
    void onCameraSucceed();

    void onCameraClosed();

    void onDataFrameCallBack(byte[] data);

    void onAutoFocusSucceed();

    void onPreviewSucceed();

    /** 1 open, 2 close, 3 preview failed; 4 to 6 are only logged. */
    void onEventError(int code, String msg);
}
