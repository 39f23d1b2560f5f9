/*
 * Ties a BaseFragment to the SdkListener type, holding only that fragment.
 */
package com.tencent.ocr.sdk.fragment;

import com.tencent.ocr.sdk.holder.SdkListener;

public class HolderCallback implements SdkListener {

    public final BaseFragment fragment;

    public HolderCallback(BaseFragment f) {
        fragment = f;
    }
}
