// Small working replacement for the WeCom SDK (outside code no registry serves).
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPI {
    boolean registerApp(String schema);

    boolean isWWAppInstalled();

    boolean openWWApp();

    /** False, with no answer, when WeCom isn't installed. */
    boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler);
}
