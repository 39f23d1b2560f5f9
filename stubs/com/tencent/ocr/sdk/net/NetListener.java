// Stand-in for part of the card-recognition SDK (outside code no registry serves).
package com.tencent.ocr.sdk.net;

/** Marker for whoever waits on a recognition request. */
public interface NetListener {
}
