// Stand-in for part of the card-recognition SDK (outside code no registry serves).
package com.tencent.ocr.sdk.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.tencent.ocr.sdk.common.OcrSDKKit;
import com.tencent.ocr.sdk.common.OcrUiConfig;
import com.tencent.ocr.sdk.fragment.OcrDetectFragment;

/** The camera page startProcessOcr opens. */
public class OcrDetectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OcrUiConfig ui = OcrSDKKit.getInstance().uiConfig;
        setRequestedOrientation(ui.isHorizontal
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (ui.showStatusBar) {
            getWindow().setStatusBarColor(ui.statusBarColor);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new OcrDetectFragment()).commit();
        }
    }
}
