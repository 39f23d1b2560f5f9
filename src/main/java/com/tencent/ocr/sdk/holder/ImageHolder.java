/*
 * Holds an image's file, URI and listener, and encodes a bitmap as a single-line Base64 JPEG
 * string.
 */
package com.tencent.ocr.sdk.holder;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageHolder {
    public File file;
    public Uri uri;
    public SdkListener callback;

    /**
     * 将Bitmap对象转换为String字符串
     *
     * @return 图片base64格式的String字符串
     */
    public static String encodeToBase64(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);

        // Quality drops by 10 from 100 until the size, in whole KB by integer division, is at most
        // 1024. For example, 1,049,600 bytes is 1025 KB and triggers another pass, while 1,049,599
        // bytes is 1024 KB and stops.
        while (baos.toByteArray().length / 1024 > 1024) {
            //循环判断如果压缩后图片是否依然大于1m,大于再次压缩
            baos.reset();//重置baos即清空baos
            options -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }

        // NO_WRAP keeps the Base64 output on one line with no inserted line breaks.
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }
}
