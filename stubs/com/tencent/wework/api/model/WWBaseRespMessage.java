// Small working replacement for the WeCom SDK (outside code no registry serves).
package com.tencent.wework.api.model;

public class WWBaseRespMessage extends BaseMessage {
    public int errCode;
    public String errMsg;
}
