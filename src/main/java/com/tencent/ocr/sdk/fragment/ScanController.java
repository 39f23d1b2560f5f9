/*
 * Declares the two calls that start and stop a scan.
 */
package com.tencent.ocr.sdk.fragment;

public interface ScanController {

    /**
     * 开始扫描
     */
    void startScan();

    /**
     * 停止扫描
     */
    void stopScan();
}
