// Stand-in for part of the card-recognition SDK (outside code no registry serves).
package com.tencent.ocr.sdk.common;

/** The card kinds the SDK recognises. */
public enum OcrType {
    IDCardOCR_FRONT, IDCardOCR_BACK, BankCardOCR, BusinessCardOCR, VinOCR, LicensePlateOCR,
    DriverLicenseOCR_FRONT, DriverLicenseOCR_BACK, VehicleLicenseOCR_FRONT, VehicleLicenseOCR_BACK
}
