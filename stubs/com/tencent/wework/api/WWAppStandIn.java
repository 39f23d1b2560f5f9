// Stand-in for the WeCom app itself (another program, a sign-in service): it answers each request
// as an app that accepts it would; a file share whose path names no file fails.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;
import com.tencent.wework.api.model.WWBaseRespMessage;
import com.tencent.wework.api.model.WWMediaFile;
import com.tencent.wework.api.model.WWMediaMiniProgram;
import com.tencent.wework.api.model.WWSimpleRespMessage;

import java.io.File;
import java.util.UUID;

public class WWAppStandIn {
    /** The last request WeCom got. */
    public static BaseMessage received;

    static BaseMessage handle(BaseMessage message) {
        received = message;
        if (message instanceof WWAuthMessage.Req) {
            WWAuthMessage.Resp resp = new WWAuthMessage.Resp();
            resp.code = UUID.randomUUID().toString().replace("-", "");
            return resp;
        }
        WWBaseRespMessage resp = message instanceof WWMediaMiniProgram ? new WWSimpleRespMessage() : new WWBaseRespMessage();
        if (message instanceof WWMediaFile) {
            String path = ((WWMediaFile) message).filePath;
            if (path == null || !new File(path).isFile()) {
                resp.errCode = -1;
                resp.errMsg = "file not found: " + path;
            }
        }
        return resp;
    }
}
