/*
 * Empty interface; UiActionRunnable casts SdkState's ImageCallback listener to FragmentWrapper.
 */
package com.tencent.ocr.sdk.holder;

public interface ImageCallback {
}
