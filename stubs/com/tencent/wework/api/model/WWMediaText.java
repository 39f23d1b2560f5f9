// Small working replacement for the WeCom SDK (outside code no registry serves).
package com.tencent.wework.api.model;

public class WWMediaText extends WWBaseMessage {
    public String text;

    public WWMediaText(String text) {
        this.text = text;
    }
}
