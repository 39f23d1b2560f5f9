package com.velrotor.wework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * <p>
 * 转换工具类
 * </p>
 */
public class ConvertUtil {

    /**
     * base64转Bitmap; null when the text holds no image.
     */
    public static Bitmap convertToBitmap(String base64) {
        // Malformed base64 and bytes that decode to no image both give null.
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }
}
