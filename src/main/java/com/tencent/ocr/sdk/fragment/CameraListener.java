/*
 * Receives camera events and raw preview frames for a BaseFragment. Camera-open and preview-start
 * successes are forwarded to the fragment. Each usable frame is converted and, while the h flag of
 * the object from b.b() is set, written into its c fields and passed to its update call inside a g
 * lock/unlock pair. The frame is then kept as the newest buffer in FrameCache. Error codes other
 * than 4, 5 and 6 become a titled error dialog on the UI thread when an activity is attached;
 * those three are only logged.
 */
package com.tencent.ocr.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import com.tencent.could.aicamare.CameraHolder;
import com.tencent.could.aicamare.callback.CameraEventListener;
import com.tencent.ocr.sdk.R;
import com.tencent.ocr.sdk.utils.FrameCache;
import com.tencent.ocr.sdk.utils.Logger;

public class CameraListener implements CameraEventListener {

    public final BaseFragment fragment;
    public CameraListener(BaseFragment f) {
        fragment = f;
    }

    /**
     * camera 启动成功时候回调
     */
    @Override
    public void onCameraSucceed() {
        fragment.onCameraOpened();
    }

    /**
     * 相机关闭成功
     */
    @Override
    public void onCameraClosed() {
        Logger.Holder.INSTANCE.debug("BaseFragment", "Camera close success!");
    }

    /**
     * 启动相机回调的每一帧的原始byte数据
     *
     * @param data 原始byte数据
     */
    @Override
    public void onDataFrameCallBack(byte[] data) {
        // Frames are dropped while detection is paused or in manual mode, so neither the update
        // call nor FrameCache sees them.
        if (fragment.isDetectPaused || fragment.isManualMode) {
            return;
        }
        // Without a camera holder there is no camera size to convert with, so the frame is
        // dropped.
        CameraHolder holder = fragment.cameraHolder;
        if (holder == null) {
            return;
        }
        final byte[] buf = fragment.convertFrameData(data, holder.getCameraSize());
        // The width and height passed on are those of the mask's preview rectangle, not the camera
        // frame's.
        Rect rect = fragment.maskView.getPreViewRect();
        com.tencent.youtu.sdkkitframework.framework.b framework = com.tencent.youtu.sdkkitframework.framework.b.b();
        int width = rect.width();
        int height = rect.height();
        // unlock sits in finally so it runs even if a write or the update call throws.
        try {
            framework.g.lock();
            // When h is false nothing is written here, and only FrameCache below receives the
            // buffer.
            if (framework.h) {
                framework.c.a = buf;
                framework.c.b = width;
                framework.c.c = height;
                framework.c.d = 1;
                if (framework.b != null) {
                    framework.b.update(buf, width, height, 1);
                }
            }
        } finally {
            framework.g.unlock();
        }
        FrameCache frameCache = FrameCache.Holder.INSTANCE;
        // The write synchronizes on the FrameCache class, so readers holding the same monitor get
        // the newest converted buffer.
        synchronized (FrameCache.class) {
            frameCache.frameData = buf;
        }
    }

    /**
     * 相机自动聚焦成功时候回调
     */
    @Override
    public void onAutoFocusSucceed() {
        Logger.Holder.INSTANCE.info("BaseFragment", "on auto focus succeed!");
    }

    /**
     * preview 启动成功时候回调
     */
    @Override
    public void onPreviewSucceed() {
        fragment.onPreviewStarted();
    }

    @Override
    public void onEventError(int code, final String msg) {
        // 4、5、6 only get logged, every other code is shown to the user
        if (code != 4 && code != 5 && code != 6) {
            // A fragment with no activity drops the error, because the dialog can only be posted
            // through an activity's UI thread.
            final Activity activity = fragment.getActivity();
            if (activity != null) {
                // The title is resolved on the callback thread; only the dialog call is posted to
                // the UI thread.
                final String title = createErrorMsg(code);
                activity.runOnUiThread(() -> showError(title, msg));
            }
            return;
        }
        Logger.Holder.INSTANCE.info("BaseFragment", msg);
    }

    private void showError(String title, String hint) {
        fragment.showErrorDialog(title, hint, null);
    }

    /**
     * Maps code 1, 2 and 3 to the open, close and preview error strings. Any other code, e.g. 7,
     * is logged and falls back to the open-error text. A null context yields the literal "error".
     */
    private String createErrorMsg(int errCode) {
        Context context = fragment.getFragmentContext();
        if (context == null) {
            Logger.Holder.INSTANCE.info("CommonUtils", "create error msg, but context is null");
            return "error";
        }

        int id = R.string.txy_ai_camera_open_error;

        switch(errCode) {
            case 1:
                id = R.string.txy_ai_camera_open_error;
                break;
            case 2:
                id = R.string.txy_ai_camera_close_error;
                break;
            case 3:
                id = R.string.txy_ai_camera_preview_error;
                break;
            default:
                Logger.Holder.INSTANCE.info("CommonUtils", "error code");
                break;
        }

        return context.getResources().getString(id);
    }
}
