// Stand-in for the camera (a device): once opened it reports success, starts the preview and hands
// NV21 frames to its listener on the main looper, ten a second. The frames show the picture file
// named by the system property ocr.camera.picture, else a plain grey frame.
package com.tencent.could.aicamare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Size;

import com.tencent.could.aicamare.callback.CameraEventListener;

import java.util.Arrays;

public class CameraHolder {
    private final CameraEventListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private byte[] frame;
    private Size size;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            listener.onDataFrameCallBack(frame);
            handler.postDelayed(this, 100);
        }
    };

    public CameraHolder(CameraEventListener listener) {
        this.listener = listener;
    }

    public void openCamera(Context context) {
        String path = System.getProperty("ocr.camera.picture");
        Bitmap picture = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        if (picture == null && !TextUtils.isEmpty(path)) {
            listener.onEventError(1, "cannot read " + path);
            return;
        }
        if (picture == null) {
            size = new Size(640, 480);
            frame = new byte[640 * 480 * 3 / 2];
            Arrays.fill(frame, (byte) 128);
        } else {
            if (picture.getWidth() > 1280) {
                picture = Bitmap.createScaledBitmap(picture, 1280, 1280 * picture.getHeight() / picture.getWidth(), true);
            }
            size = new Size(picture.getWidth() & ~1, picture.getHeight() & ~1);
            frame = toNv21(picture, size.getWidth(), size.getHeight());
        }
        listener.onCameraSucceed();
        listener.onPreviewSucceed();
        handler.postDelayed(tick, 100);
    }

    public void closeCamera() {
        if (frame == null) return;
        handler.removeCallbacks(tick);
        frame = null;
        listener.onCameraClosed();
    }

    public void doFocus(boolean auto) {
        listener.onAutoFocusSucceed();
    }

    public Size getCameraSize() {
        return size;
    }

    private static byte[] toNv21(Bitmap bitmap, int w, int h) {
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int p = argb[j * w + i], r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                nv21[j * w + i] = (byte) ((77 * r + 150 * g + 29 * b) >> 8);
                if ((j & 1) == 0 && (i & 1) == 0) {
                    int uv = w * h + (j >> 1) * w + i;
                    nv21[uv] = (byte) (((128 * r - 107 * g - 21 * b) >> 8) + 128);
                    nv21[uv + 1] = (byte) (((-43 * r - 85 * g + 128 * b) >> 8) + 128);
                }
            }
        }
        return nv21;
    }
}
