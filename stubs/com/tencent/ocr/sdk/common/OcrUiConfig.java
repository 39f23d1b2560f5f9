// Stand-in for part of the card-recognition SDK (outside code no registry serves).
package com.tencent.ocr.sdk.common;

/** How the camera page looks: colours are ARGB ints, texts may be null for the defaults. */
public class OcrUiConfig {
    public int themeColor, dialogConfirmColor, cardSuccessColor, hintTextSuccessColor, statusBarColor;
    public String navTitle, autoTimeOutHintText, tipsText;
    public boolean albumEnable, isHorizontal, showTitleBar = true, showTips = true, showStatusBar = true;
}
