/*
 * Maps the JS camera-page options onto one SDK config object that the builder holds. setUiOptions
 * writes every field it sets, and build returns that same object, so build should come after
 * setUiOptions or those fields keep the SDK's own values.
 */
package com.talvorix.uniplugin_txocr.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.tencent.ocr.sdk.common.OcrUiConfig;

/**
 * Builds the SDK's camera-page config from the JS UI options; an option that is absent (or a
 * colour that doesn't parse) keeps the default.
 */
public class OcrUiConfigBuilder {
    /**
     * Theme used when themeColor is absent or unparsable; the dialog, card and status-bar colours
     * then fall back to it too.
     */
    private static final int DEFAULT_THEME = 0xFF2B7CE9;

    private final OcrUiConfig config = new OcrUiConfig();

    public static OcrUiConfigBuilder newBuilder() {
        return new OcrUiConfigBuilder();
    }

    public OcrUiConfigBuilder setUiOptions(
            String themeColor, String dialogConfirmColor, String cardSuccessColor,
            String hintTextSuccessColor, String navTitle, String autoTimeOutHintText,
            boolean albumEnable, boolean isHorizontal, String statusBarColor,
            Boolean showTitleBar, Boolean showTips, String showTipsText, Boolean showStatusBar) {
        // The theme is resolved first because three of the next colours fall back to it:
        // themeColor "#ff0000" with dialogConfirmColor "bad" gives the dialog the parsed red.
        config.themeColor = color(themeColor, DEFAULT_THEME);
        config.dialogConfirmColor = color(dialogConfirmColor, config.themeColor);
        config.cardSuccessColor = color(cardSuccessColor, config.themeColor);
        config.hintTextSuccessColor = color(hintTextSuccessColor, Color.WHITE);
        config.statusBarColor = color(statusBarColor, config.themeColor);
        config.navTitle = navTitle;
        config.autoTimeOutHintText = autoTimeOutHintText;
        // albumEnable and isHorizontal are primitives, so unlike the boxed flags below they have
        // no absent case and false is passed through as given.
        config.albumEnable = albumEnable;
        config.isHorizontal = isHorizontal;
        // Absent booleans mean shown.
        config.showTitleBar = showTitleBar == null || showTitleBar;
        config.showTips = showTips == null || showTips;
        config.tipsText = showTipsText;
        config.showStatusBar = showStatusBar == null || showStatusBar;
        return this;
    }

    public OcrUiConfig build() {
        return config;
    }

    /**
     * Null or "" returns the fallback without parsing; a name Color.parseColor rejects, such as
     * "notacolor", throws IllegalArgumentException and also yields the fallback.
     */
    private static int color(String value, int fallback) {
        if (TextUtils.isEmpty(value)) return fallback;
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
