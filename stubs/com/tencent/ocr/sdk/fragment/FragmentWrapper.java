// Stand-in for part of the card-recognition SDK (outside code no registry serves).
package com.tencent.ocr.sdk.fragment;

import com.tencent.ocr.sdk.holder.ImageCallback;

/** What the SdkState's listener is: the page the engine's actions apply to. */
public class FragmentWrapper implements ImageCallback {
    public final BaseFragment fragment;

    public FragmentWrapper(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
