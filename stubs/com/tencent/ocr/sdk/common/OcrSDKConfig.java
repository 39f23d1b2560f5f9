// Stand-in for part of the card-recognition SDK (outside code no registry serves).
package com.tencent.ocr.sdk.common;

/** The keys and recognition switches given to initWithConfig. */
public class OcrSDKConfig {
    public String secretId, secretKey, token;
    public OcrType ocrType;
    public boolean cropIdCard, cropPortrait, copyWarn, borderCheckWarn, reshootWarn, detectPsWarn,
            tempIdWarn, invalidDateWarn, quality, reflectWarn, multiCardDetect;
    public int autoTimeout;
    public OcrModeType modeType = OcrModeType.OCR_DETECT_AUTO_MANUAL;

    public static Builder newBuilder(String secretId, String secretKey, String token) {
        Builder builder = new Builder();
        builder.config.secretId = secretId;
        builder.config.secretKey = secretKey;
        builder.config.token = token;
        return builder;
    }

    public static class Builder {
        final OcrSDKConfig config = new OcrSDKConfig();

        public Builder ocrType(OcrType v) { config.ocrType = v; return this; }
        public Builder setCropIdCard(boolean v) { config.cropIdCard = v; return this; }
        public Builder setCropPortrait(boolean v) { config.cropPortrait = v; return this; }
        public Builder setCopyWarn(boolean v) { config.copyWarn = v; return this; }
        public Builder setBorderCheckWarn(boolean v) { config.borderCheckWarn = v; return this; }
        public Builder setReshootWarn(boolean v) { config.reshootWarn = v; return this; }
        public Builder setDetectPsWarn(boolean v) { config.detectPsWarn = v; return this; }
        public Builder setTempIdWarn(boolean v) { config.tempIdWarn = v; return this; }
        public Builder setInvalidDateWarn(boolean v) { config.invalidDateWarn = v; return this; }
        public Builder setQuality(boolean v) { config.quality = v; return this; }
        public Builder setReflectWarn(boolean v) { config.reflectWarn = v; return this; }
        public Builder setAutoTimeout(int ms) { config.autoTimeout = ms; return this; }
        public Builder setMultiCardDetect(boolean v) { config.multiCardDetect = v; return this; }
        public Builder setModeType(OcrModeType v) { config.modeType = v; return this; }

        public OcrSDKConfig build() {
            return config;
        }
    }
}
