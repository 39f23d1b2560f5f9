// Stand-in for part of the card-recognition SDK (outside code no registry serves).
package com.tencent.ocr.sdk.common;

/** Auto detection that turns manual on timeout, or manual capture only. */
public enum OcrModeType {
    OCR_DETECT_AUTO_MANUAL, OCR_DETECT_MANUAL
}
