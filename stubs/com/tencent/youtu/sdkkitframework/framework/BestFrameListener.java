// Stand-in for the card detection engine (outside code no registry serves).
package com.tencent.youtu.sdkkitframework.framework;

import android.graphics.YuvImage;

public interface BestFrameListener {
    void onBestFrame(YuvImage img);
}
