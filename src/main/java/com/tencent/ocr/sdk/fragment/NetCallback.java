/*
 * Wraps a BaseFragment as a NetListener, storing only the fragment reference.
 */
package com.tencent.ocr.sdk.fragment;

import com.tencent.ocr.sdk.net.NetListener;

public class NetCallback implements NetListener {

    public final BaseFragment fragment;

    public NetCallback(BaseFragment f) {
        fragment = f;
    }

}
