// Stand-in for part of the card-recognition SDK (outside code no registry serves).
package com.tencent.ocr.sdk.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Bundle;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;

import com.tencent.could.aicamare.CameraHolder;
import com.tencent.ocr.sdk.R;
import com.tencent.ocr.sdk.common.ISDKKitResultListener;
import com.tencent.ocr.sdk.common.OcrModeType;
import com.tencent.ocr.sdk.common.OcrSDKKit;
import com.tencent.ocr.sdk.common.OcrUiConfig;
import com.tencent.ocr.sdk.holder.FileTask;
import com.tencent.ocr.sdk.holder.ImageHolder;
import com.tencent.ocr.sdk.holder.SdkState;
import com.tencent.ocr.sdk.holder.StateListener;
import com.tencent.ocr.sdk.net.OcrService;
import com.tencent.ocr.sdk.utils.FrameCache;
import com.tencent.ocr.sdk.view.MaskView;
import com.tencent.youtu.sdkkitframework.framework.b;

/** The camera page's logic: camera, detection engine, capture and the recognition request. */
public class BaseFragment extends Fragment {
    public CameraHolder cameraHolder;
    public MaskView maskView;
    public SurfaceHolder surfaceHolder;
    public boolean isDetectPaused, isManualMode, isCameraClosed;
    public int tipsColor, lineColor;
    public String cardType, tipsText, timeoutTips;
    /** 2: auto detection, manual after the timeout; 1: manual capture only. */
    public int detectMode;
    public Dialog manualDialog;
    public Button captureButton;
    public final SdkState sdkState = new SdkState();
    OcrUiConfig ui;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OcrSDKKit kit = OcrSDKKit.getInstance();
        ui = kit.uiConfig;
        cardType = kit.ocrType.name();
        detectMode = kit.config.modeType == OcrModeType.OCR_DETECT_AUTO_MANUAL ? 2 : 1;
        tipsColor = ui.hintTextSuccessColor;
        lineColor = ui.cardSuccessColor;
        tipsText = ui.showTips ? ui.tipsText : null;
        timeoutTips = ui.autoTimeOutHintText != null ? ui.autoTimeOutHintText : getString(R.string.ocr_manual_tips);
        sdkState.listener = new FragmentWrapper(this);
        cameraHolder = new CameraHolder(new CameraListener(this));
        manualDialog = new AlertDialog.Builder(getActivity()).setMessage(timeoutTips).setCancelable(false)
                .setPositiveButton(R.string.ocr_confirm, (d, w) -> {
                    updateTimeoutState(this, true);
                    updateCaptureState(this, true);
                }).create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isCameraClosed = true;
        stopDetect();
        cameraHolder.closeCamera();
    }

    public Context getFragmentContext() {
        return getActivity();
    }

    public void onCameraOpened() {
        isCameraClosed = false;
    }

    /** The preview runs: frames now go to the detection engine. */
    public void onPreviewStarted() {
        Size size = cameraHolder.getCameraSize();
        maskView.setPreviewSize(size.getWidth(), size.getHeight());
        synchronized (FrameCache.class) {
            FrameCache.Holder.INSTANCE.frameData = null;
        }
        isDetectPaused = false;
        b.b().start(new StateListener(sdkState), detectMode == 2, OcrSDKKit.getInstance().config.autoTimeout);
    }

    public void stopDetect() {
        isDetectPaused = true;
        b.b().stop();
    }

    /** The NV21 frame cut to the mask's card frame. */
    public byte[] convertFrameData(byte[] data, Size size) {
        Rect r = maskView.getPreViewRect();
        int fw = size.getWidth(), w = r.width(), h = r.height();
        byte[] out = new byte[w * h * 3 / 2];
        for (int j = 0; j < h; j++) {
            System.arraycopy(data, (r.top + j) * fw + r.left, out, j * w, w);
        }
        for (int j = 0; j < h / 2; j++) {
            System.arraycopy(data, fw * size.getHeight() + (r.top / 2 + j) * fw + r.left, out, w * h + j * w, w);
        }
        return out;
    }

    /** The capture button: sends the newest frame, once. */
    public void capture() {
        byte[] frame;
        synchronized (FrameCache.class) {
            frame = FrameCache.Holder.INSTANCE.frameData;
        }
        Rect r = maskView.getPreViewRect();
        if (frame != null && !isDetectPaused) sendImage(new YuvImage(frame, ImageFormat.NV21, r.width(), r.height(), null));
    }

    public static void updateTimeoutState(BaseFragment fragment, boolean timedOut) {
        fragment.maskView.setMaskTips(timedOut ? fragment.timeoutTips : fragment.tipsText);
    }

    public static void updateCaptureState(BaseFragment fragment, boolean shown) {
        fragment.captureButton.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void showErrorDialog(String title, String hint, DialogInterface.OnClickListener onConfirm) {
        showDialog(new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(hint)
                .setPositiveButton(R.string.ocr_confirm, onConfirm).create());
    }

    public void showDialog(Dialog dialog) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) return;
        dialog.show();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ui.dialogConfirmColor);
        }
    }

    /** Pixels from the frame, then the SDK's JPEG base64, then the request. */
    public void sendImage(YuvImage img) {
        stopDetect();
        int w = img.getWidth(), h = img.getHeight();
        byte[] yuv = img.getYuvData();
        int[] argb = new int[w * h];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int y = yuv[j * w + i] & 0xff, uv = w * h + (j >> 1) * w + (i & ~1);
                int v = (yuv[uv] & 0xff) - 128, u = (yuv[uv + 1] & 0xff) - 128;
                argb[j * w + i] = Color.rgb(clamp(y + 1.402f * v), clamp(y - 0.344f * u - 0.714f * v), clamp(y + 1.772f * u));
            }
        }
        send(ImageHolder.encodeToBase64(Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888)));
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, (int) value));
    }

    /** A picture picked from the album, copied to holder.file: sent, and the copy deleted. */
    static void sendAlbumImage(ImageHolder holder) {
        BaseFragment fragment = ((HolderCallback) holder.callback).fragment;
        Bitmap bitmap = BitmapFactory.decodeFile(holder.file.getPath());
        fragment.sdkState.handler.post(new FileTask(holder));
        if (bitmap == null) return;
        fragment.stopDetect();
        fragment.send(ImageHolder.encodeToBase64(bitmap));
    }

    void send(String base64) {
        OcrService.recognize(cardType, base64, new NetCallback(this));
    }

    public void onOcrSucceed(String extra, String base64, String requestId) {
        ISDKKitResultListener listener = OcrSDKKit.getInstance().listener;
        if (listener != null) listener.onProcessSucceed(extra, base64, requestId);
        com.tencent.could.component.common.eventreport.utils.c.a(getActivity());
    }

    public void onOcrError(String code, String msg, String requestId) {
        ISDKKitResultListener listener = OcrSDKKit.getInstance().listener;
        if (listener != null) listener.onProcessFailed(code, msg, requestId);
        com.tencent.could.component.common.eventreport.utils.c.a(getActivity());
    }
}
