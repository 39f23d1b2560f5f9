/*
 * Carries the UI options and JS callback from ocr across the asynchronous permission request,
 * since they are needed only once the user answers. On a grant it starts SDK capture on the stored
 * activity, passing a UI config built from those options and an OcrResultListener that points back
 * here; on a denial it replies at once through the module's shared result map.
 */
package com.talvorix.uniplugin_txocr;

import android.app.Activity;

import com.talvorix.uniplugin_txocr.util.OcrUiConfigBuilder;
import com.tencent.ocr.sdk.common.OcrSDKKit;
import com.tencent.ocr.sdk.common.OcrType;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

class OcrPermissionCallback implements PermissionResult {

    /**
     * Gives this callback and its OcrResultListener access to the module's shared result map.
     */
    final OCRModule module;
    final Activity activity;
    final OcrType ocrType;
    final String themeColor;
    final String dialogConfirmColor;
    final String cardSuccessColor;
    final String hintTextSuccessColor;
    final String navTitle;
    final String autoTimeOutHintText;
    final boolean albumEnable;
    final boolean isHorizontal;
    final String statusBarColor;
    final Boolean showTitleBar;
    final Boolean showTips;
    final String showTipsText;
    final Boolean showStatusBar;
    /**
     * The JS callback handed to ocr; both the denial reply and the later recognition reply go
     * through it.
     */
    final UniJSCallback callback;

    OcrPermissionCallback(OCRModule module, Activity activity, OcrType ocrType, String themeColor,
                          String dialogConfirmColor, String cardSuccessColor,
                          String hintTextSuccessColor, String navTitle, String autoTimeOutHintText,
                          boolean albumEnable, boolean isHorizontal, String statusBarColor,
                          Boolean showTitleBar, Boolean showTips, String showTipsText,
                          Boolean showStatusBar, UniJSCallback callback) {
        this.module = module;
        this.activity = activity;
        this.ocrType = ocrType;
        this.themeColor = themeColor;
        this.dialogConfirmColor = dialogConfirmColor;
        this.cardSuccessColor = cardSuccessColor;
        this.hintTextSuccessColor = hintTextSuccessColor;
        this.navTitle = navTitle;
        this.autoTimeOutHintText = autoTimeOutHintText;
        this.albumEnable = albumEnable;
        this.isHorizontal = isHorizontal;
        this.statusBarColor = statusBarColor;
        this.showTitleBar = showTitleBar;
        this.showTips = showTips;
        this.showTipsText = showTipsText;
        this.showStatusBar = showStatusBar;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean isGranted, boolean never) {
        // The UI options go through OcrUiConfigBuilder before startProcessOcr runs; the result comes
        // back via OcrResultListener.
        if (isGranted) {
            OcrSDKKit.getInstance().startProcessOcr(
                    this.activity,
                    this.ocrType,
                    OcrUiConfigBuilder.newBuilder()
                            .setUiOptions(
                                    this.themeColor, this.dialogConfirmColor, this.cardSuccessColor,
                                    this.hintTextSuccessColor, this.navTitle, this.autoTimeOutHintText,
                                    this.albumEnable, this.isHorizontal, this.statusBarColor,
                                    this.showTitleBar, this.showTips, this.showTipsText, this.showStatusBar)
                            .build(),
                    new OcrResultListener(this));
            return;
        }
        // Code -2 keeps a denial apart from the -1 option errors, and never is true when the
        // permission was refused permanently.
        this.module.result.put("code", -2);
        this.module.result.put("msg", "权限申请被拒绝");
        this.module.result.put("never", never);
        this.callback.invokeAndKeepAlive(this.module.result);
    }
}
