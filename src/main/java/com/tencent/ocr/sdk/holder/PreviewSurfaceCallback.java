/*
 * Ties the camera to the preview surface's lifetime. On creation it shares the surface holder with
 * the fragment and opens the camera, unless the fragment has already marked the camera closed. On
 * destruction it unregisters itself from the holder and closes the camera. Both camera calls are
 * skipped when the fragment has no camera holder, and closing then only logs.
 */
package com.tencent.ocr.sdk.holder;

import android.view.SurfaceHolder;

import com.tencent.could.aicamare.CameraHolder;
import com.tencent.ocr.sdk.fragment.BaseFragment;
import com.tencent.ocr.sdk.utils.Logger;

/**
 * 相机预览surface生命周期回调
 */
public class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    public SurfaceHolder surfaceHolder;

    public BaseFragment fragment;
    public static final String TAG = "PreviewSurfaceCallback";

    public PreviewSurfaceCallback(BaseFragment f) {
        fragment = f;
    }

    /**
     * Preview Surface创建的时候会调用，开启预览
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The fragment's holder is set before the closed check, so it is updated even when the
        // camera is not opened.
        this.fragment.surfaceHolder = surfaceHolder;
        this.surfaceHolder = surfaceHolder;
        Logger.Holder.INSTANCE.info("BaseFragment", "startPreview !");
        if(this.fragment.isCameraClosed) {
            Logger.Holder.INSTANCE.info("BaseFragment", "close camera already!");
            return;
        }
        CameraHolder cameraHolder = this.fragment.cameraHolder;
        if(cameraHolder != null) {
            // The camera is opened with the fragment's context, which can be null if the fragment
            // is detached.
            cameraHolder.openCamera(this.fragment.getFragmentContext());
        }
    }

    /**
     * Preview Surface有变化的时候会调用
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Logger.Holder.INSTANCE.debug(TAG, "surfaceChanged");
        this.surfaceHolder.getSurface();
    }

    /**
     * Preview Surface销毁的时候会调用，关闭预览
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Logger.Holder.INSTANCE.debug(TAG, "surfaceDestroyed");
        // Removing itself first means this object gets no further callbacks from the destroyed
        // surface's holder.
        surfaceHolder.removeCallback(this);
        CameraHolder cameraHolder = this.fragment.cameraHolder;
        if(cameraHolder != null) {
            cameraHolder.closeCamera();
        } else {
            Logger.Holder.INSTANCE.info("BaseFragment", "can not close camera! cameraHolder is null!");
        }
    }
}
