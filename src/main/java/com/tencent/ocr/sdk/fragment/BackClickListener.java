/*
 * Handles a tap on the detection screen's back control: it logs the tap, stops detection on the
 * fragment, then passes the fragment's activity to c.a.
 */
package com.tencent.ocr.sdk.fragment;

import android.view.View;

import com.tencent.ocr.sdk.utils.Logger;

public class BackClickListener implements View.OnClickListener {
    public final OcrDetectFragment fragment;

    public BackClickListener(OcrDetectFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        Logger.Holder.INSTANCE.info("OcrDetectFragment", "click back!");
        fragment.stopDetect();
        com.tencent.could.component.common.eventreport.utils.c.a(fragment.getActivity());
    }
}
