// Small working replacement for the WeCom SDK (outside code no registry serves).
package com.tencent.wework.api.model;

public class WWAuthMessage {
    public static class Req extends BaseMessage {
        public String sch, appId, agentId, state;
    }

    public static class Resp extends WWBaseRespMessage {
        public String code;
    }
}
