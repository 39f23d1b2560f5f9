// Stand-in for the cloud recognition service (a server): it recognises nothing and answers
// with a request id it makes and an extra JSON naming the card type and the image size it got.
package com.tencent.ocr.sdk.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.tencent.ocr.sdk.fragment.NetCallback;

import java.util.UUID;

public class OcrService {
    public static void recognize(String cardType, String base64, NetListener listener) {
        JSONObject extra = new JSONObject();
        extra.put("CardType", cardType);
        extra.put("ImageSize", Base64.decode(base64, Base64.NO_WRAP).length);
        String requestId = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(() ->
                ((NetCallback) listener).fragment.onOcrSucceed(extra.toJSONString(), base64, requestId));
    }
}
