// Small working replacement for the WeCom SDK (outside code no registry serves).
package com.tencent.wework.api.model;

public class WWMediaLink extends WWBaseMessage {
    public String thumbUrl, webpageUrl, title, description;
}
