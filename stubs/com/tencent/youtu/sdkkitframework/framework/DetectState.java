// Stand-in for the card detection engine (outside code no registry serves).
package com.tencent.youtu.sdkkitframework.framework;

import java.util.HashMap;

/** What one detection state found, by key ("best_frame": a YuvImage). */
public class DetectState {
    final HashMap<String, Object> data = new HashMap<>();

    public Object getStateDataBy(String key) {
        return data.get(key);
    }
}
