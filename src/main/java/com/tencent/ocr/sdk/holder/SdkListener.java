/*
 * Empty interface; HolderCallback implements it and ImageHolder stores one.
 */
package com.tencent.ocr.sdk.holder;

public interface SdkListener {
}
