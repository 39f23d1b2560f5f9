// Stand-in for the card detection engine (outside code no registry serves). A frame that isn't
// uniform holds a card: it is kept as best_frame and "pass" then "network_request" follow; a uniform
// one gives the no-card tip; no card within the auto timeout turns the page to manual mode.
package com.tencent.youtu.sdkkitframework.framework;

import android.graphics.ImageFormat;
import android.graphics.YuvImage;
import android.os.SystemClock;

import com.tencent.ocr.sdk.holder.SdkState;
import com.tencent.ocr.sdk.holder.StateListener;
import com.tencent.ocr.sdk.holder.UiActionRunnable;

import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class b {
    private static final b INSTANCE = new b();

    public final Lock g = new ReentrantLock();
    /** Detection running. */
    public boolean h;
    /** The latest frame. */
    public final Frame c = new Frame();
    public Pipeline b;

    private final HashMap<String, DetectState> states = new HashMap<>();
    private f.a listener;
    private BestFrameListener bestFrameListener;

    public static b b() {
        return INSTANCE;
    }

    public DetectState a(String state) {
        return states.computeIfAbsent(state, k -> new DetectState());
    }

    /** The next best frame goes to this listener instead of a network_request. */
    public void a(BestFrameListener listener) {
        bestFrameListener = listener;
    }

    public void start(f.a listener, boolean autoDetect, long timeoutMs) {
        g.lock();
        try {
            this.listener = listener;
            states.clear();
            bestFrameListener = null;
            c.a = null;
            b = new Pipeline(autoDetect, SystemClock.uptimeMillis() + timeoutMs);
            h = true;
        } finally {
            g.unlock();
        }
        if (autoDetect) send("ui_action", "timeout_count_begin");
    }

    public void stop() {
        g.lock();
        h = false;
        b = null;
        g.unlock();
    }

    private void send(String key, Object value) {
        HashMap<String, Object> data = new HashMap<>();
        data.put(key, value);
        SdkState state = ((StateListener) listener).holder;
        state.handler.post(new UiActionRunnable(state, data));
    }

    public static class Frame {
        public byte[] a;
        public int b, c, d;
    }

    public class Pipeline {
        private boolean autoDetect;
        private final long deadline;

        Pipeline(boolean autoDetect, long deadline) {
            this.autoDetect = autoDetect;
            this.deadline = deadline;
        }

        /** One NV21 frame; in manual mode the page captures frames itself. */
        public void update(byte[] data, int width, int height, int format) {
            if (!autoDetect) return;
            if (!uniform(data, width * height)) {
                YuvImage img = new YuvImage(data, ImageFormat.NV21, width, height, null);
                BestFrameListener waiting = bestFrameListener;
                stop();
                if (waiting != null) {
                    waiting.onBestFrame(img);
                    return;
                }
                a(com.tencent.youtu.sdkkitframework.framework.c.a(
                        com.tencent.youtu.sdkkitframework.framework.c.b.OCR_AUTO_DETECT_STATE)).data.put("best_frame", img);
                send("ui_action", "pass");
                send("ui_action", "network_request");
            } else if (SystemClock.uptimeMillis() >= deadline) {
                autoDetect = false;
                send("ui_action", "ocr_start_manual_mode");
            } else {
                send("ui_tips", "ocr_no_card");
                send("ui_action", "card_not_found");
            }
        }

        /** True when the luma barely varies: nothing but a plain surface is in view. */
        private boolean uniform(byte[] data, int pixels) {
            long sum = 0, squares = 0;
            for (int i = 0; i < pixels; i++) {
                int y = data[i] & 0xff;
                sum += y;
                squares += y * y;
            }
            double mean = (double) sum / pixels;
            return squares / (double) pixels - mean * mean < 64;
        }
    }
}
