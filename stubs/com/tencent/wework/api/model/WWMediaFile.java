// Small working replacement for the WeCom SDK (outside code no registry serves).
package com.tencent.wework.api.model;

/** A file share; filePath is the file's absolute path on the phone. */
public class WWMediaFile extends WWBaseMessage {
    public String fileName, filePath;
}
