/*
 * Implements f.a around an SdkState, storing only that state.
 */
package com.tencent.ocr.sdk.holder;

public class StateListener implements com.tencent.youtu.sdkkitframework.framework.f.a {

    public final SdkState holder;

    public StateListener(SdkState holder) {
        this.holder = holder;
    }
}
