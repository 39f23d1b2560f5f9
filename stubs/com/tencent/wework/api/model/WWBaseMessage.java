// Small working replacement for the WeCom SDK (outside code no registry serves).
package com.tencent.wework.api.model;

/** A share: the sharing app and its registration. */
public class WWBaseMessage extends BaseMessage {
    public String appPkg, appName, appId, agentId, schema;
}
