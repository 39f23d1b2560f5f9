// Stand-in for part of the card-recognition SDK (outside code no registry serves).
package com.tencent.ocr.sdk.holder;

import android.graphics.YuvImage;

import com.tencent.ocr.sdk.fragment.FragmentWrapper;
import com.tencent.youtu.sdkkitframework.framework.BestFrameListener;

/** Waits for the engine's next best frame and sends it, as the network_request action does. */
public class BestFrameCallback implements BestFrameListener {
    public final SdkState state;

    public BestFrameCallback(SdkState state) {
        this.state = state;
    }

    @Override
    public void onBestFrame(YuvImage img) {
        if (state.listener != null) {
            ((FragmentWrapper) state.listener).fragment.sendImage(img);
        }
    }
}
