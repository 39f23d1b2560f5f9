/*
 * Deletes the holder's file when run; holder.file is read at run time, not at construction.
 */
package com.tencent.ocr.sdk.holder;

import com.tencent.ocr.sdk.utils.FileUtils;

public class FileTask implements Runnable {

    public final ImageHolder holder;

    public FileTask(ImageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        FileUtils.deleteFile(this.holder.file);
    }
}
