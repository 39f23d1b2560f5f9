// Small working replacement for the WeCom SDK (outside code no registry serves).
package com.tencent.wework.api.model;

public class WWMediaMiniProgram extends WWBaseMessage {
    public String username, path, title, description, iconUrl, name, webpageUrl;
    public byte[] hdImageData;
    public int miniProgramType;
}
