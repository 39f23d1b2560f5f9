// Stand-in for part of the card-recognition SDK (outside code no registry serves).
package com.tencent.ocr.sdk.utils;

import java.io.File;

public class FileUtils {
    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }
}
