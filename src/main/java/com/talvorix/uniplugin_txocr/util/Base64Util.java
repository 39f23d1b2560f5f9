package com.talvorix.uniplugin_txocr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.talvorix.uniplugin_txocr.model.Base64ImageInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Base64 image helpers of the module.
 */
public class Base64Util {

    /**
     * Writes the decoded base64 to a new file of the app and returns its absolute path, or null
     * when it can't.
     */
    public static String base64ToFile(Context context, String base64) {
        try {
            // The name is unique, "base64_" plus ".tmp" from the null suffix, in the app's files
            // dir. The file is never deleted here.
            File file = File.createTempFile("base64_", null, context.getFilesDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(Base64.decode(base64, Base64.DEFAULT));
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Re-encodes the image as JPEG, at quality 100, 90 ... 10 and then at half the size, until it
     * is no larger than compressSize KB. Sizes are reported in KB.
     */
    public static Base64ImageInfo compressBase64Image(String base64, int compressSize) {
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // compressSize is in KB: 20 means 20480 bytes. Quality drops in 9 steps from 100 to 10;
        // after that, each pass halves both sides at quality 10, down to 1x1.
        while (out.size() > compressSize * 1024) {
            if (quality > 10) {
                quality -= 10;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
                        Math.max(1, bitmap.getHeight() / 2), true);
            }
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return new Base64ImageInfo(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP),
                out.size() / 1024, data.length / 1024);
    }
}
