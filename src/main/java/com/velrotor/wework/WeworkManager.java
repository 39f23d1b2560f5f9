/*
 * Keeps one process-wide IWWAPI client plus the schema, corp id and agent id given at
 * registration, and builds WeCom auth and share messages from them. Every request method copies
 * those three stored values into its message. registerApp must therefore run first, because until
 * then they are null. Each send passes an anonymous handler. When the reply has the expected type
 * and a JS callback was given, the handler turns errCode and errMsg (plus code and state for auth)
 * into a JSONObject and invokes the callback with it. getAppName supplies the app label set on
 * every share message.
 */
package com.velrotor.wework;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;
import com.tencent.wework.api.model.WWBaseRespMessage;
import com.tencent.wework.api.model.WWMediaFile;
import com.tencent.wework.api.model.WWMediaImage;
import com.tencent.wework.api.model.WWMediaLink;
import com.tencent.wework.api.model.WWMediaMiniProgram;
import com.tencent.wework.api.model.WWMediaText;
import com.tencent.wework.api.model.WWMediaVideo;
import com.tencent.wework.api.model.WWSimpleRespMessage;
import com.velrotor.wework.util.ConvertUtil;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.io.ByteArrayOutputStream;

/**
 * <p>
 * 企业微信管理类
 * </p>
 *
 */
public class WeworkManager {

    /**
     * Lazily created shared instance. Only the Context passed on the very first getInstance call
     * is used to build it.
     */
    private static WeworkManager instance;
    /**
     * Created once in the constructor from that first Context, then reused for every registration,
     * query and send.
     */
    private IWWAPI iwwapi;

    /**
     * Set only by registerApp and null until then. It is copied into the sch or schema field of
     * every outgoing message.
     */
    private String schema;
    /**
     * Sent as appId on auth and share requests, so the corp id doubles as the SDK's app id.
     */
    private String corpId;
    private String agentId;

    /**
     * Private, so getInstance is the only way to obtain a manager.
     */
    private WeworkManager(Context context) {
        this.iwwapi = WWAPIFactory.createWWAPI(context);
    }

    /**
     * 获取单例
     *
     * @param context
     * @return
     */
    public static WeworkManager getInstance(Context context) {
        // The outer check skips the lock once the instance exists. The inner check, made under the
        // class lock, stops two threads that both saw null from each building a client. A later
        // caller's context argument is ignored.
        if (WeworkManager.instance == null) {
            synchronized (WeworkManager.class) {
                if (WeworkManager.instance == null) {
                    WeworkManager.instance = new WeworkManager(context);
                }
            }
        }
        return WeworkManager.instance;
    }

    /**
     * 注册到企业微信
     *
     * @param schema
     * @param corpId
     * @param agentId
     */
    public void registerApp(String schema, String corpId, String agentId) {
        // Registers the schema with the SDK and then stores all three values. A later call
        // replaces all three, and since the manager is shared, the change reaches every caller.
        this.iwwapi.registerApp(schema);
        this.schema = schema;
        this.corpId = corpId;
        this.agentId = agentId;
    }


    /**
     * 判断企业微信客户端是否已经安装
     *
     * @return
     */
    public boolean isWWAppInstalled() {
        // Returns the SDK's answer unchanged; WeworkModule passes it on to JS as a Boolean.
        return this.iwwapi.isWWAppInstalled();
    }

    /**
     * 打开企业微信客户端
     *
     * @return
     */
    public boolean openWWApp() {
        return this.iwwapi.openWWApp();
    }

    /**
     * 授权应用后获取用户的信息
     *
     * @param state
     * @param jsCallback
     */
    public void auth(String state, UniJSCallback jsCallback) {
        /*
         * 初始化WWAuthMessage.Req。
         */
        WWAuthMessage.Req req = new WWAuthMessage.Req();

        // 填写在开发者后台中申请的应用的schema。
        req.sch = this.schema;
        // 填写从开发者后台获取的应用AppId。
        req.appId = this.corpId;
        // 填写从开发者后台获取的应用AgentId。
        req.agentId = this.agentId;
        // 自定义的state值，最长不能超过128字节。小于128字节的环境下，必须原样回传。
        req.state = state;// 可选字段。

        /*
         * 发送请求。
         */

        this.iwwapi.sendMessage(req, new IWWAPIEventHandler() {
            // Runs when the SDK delivers the reply. If the reply is not a WWAuthMessage.Resp or
            // jsCallback is null, it is dropped and JS hears nothing.
            @Override
            public void handleResp(BaseMessage baseResp) {
                if (baseResp instanceof WWAuthMessage.Resp && jsCallback != null) {
                    WWAuthMessage.Resp resp = (WWAuthMessage.Resp) baseResp;
                    JSONObject result = new JSONObject();
                    result.put("errCode", resp.errCode);
                    result.put("errMsg", resp.errMsg);
                    result.put("code", resp.code);
                    // The state echoed to JS is the captured argument, not a value read back from
                    // the reply.
                    result.put("state", state);
                    jsCallback.invoke(result);
                }
            }
        });
    }

    /**
     * 分享文本
     *
     * @param context
     * @param content
     * @param jsCallback
     */
    public void shareText(Context context, String content, UniJSCallback jsCallback) {
        /*
         * 初始化WWMediaText。
         */
        WWMediaText text = new WWMediaText(content);
        /*
         * 发送请求。
         */

        text.appPkg = context.getPackageName();// 替换成开发者所需打开的应用包名。
        // May be null if the label lookup fails; see getAppName.
        text.appName = WeworkManager.getAppName(context);// 替换成开发者所需打开的应用名称。
        text.appId = this.corpId;// 替换成开发者的appId。
        text.agentId = this.agentId;// 替换成开发者的agentId。
        text.schema = this.schema;// 替换成开发者在后台注册的schema。
        this.iwwapi.sendMessage(text, new IWWAPIEventHandler() {

            @Override
            public void handleResp(BaseMessage baseResp) {
                // Any WWBaseRespMessage is accepted, so every reply type extending it is reported
                // with just errCode and errMsg.
                if (baseResp instanceof WWBaseRespMessage && jsCallback != null) {
                    WWBaseRespMessage resp = (WWBaseRespMessage) baseResp;
                    JSONObject result = new JSONObject();
                    result.put("errCode", resp.errCode);
                    result.put("errMsg", resp.errMsg);
                    jsCallback.invoke(result);
                }
            }
        });
    }

    /**
     * 分享图片
     *
     * @param context
     * @param fileName
     * @param filePath
     * @param jsCallback
     */
    public void shareImage(Context context, String fileName, String filePath, UniJSCallback jsCallback) {
        // The file name and absolute path go into the message unchecked; no check is made that the
        // file exists.
        WWMediaImage image = new WWMediaImage();
        image.fileName = fileName;// 图片文件名
        image.filePath = filePath;// 图片文件路径，即该文件在Android手机中的绝对路径。
        image.appPkg = context.getPackageName();// 替换成开发者所需打开的应用包名。
        image.appName = WeworkManager.getAppName(context);// 替换成开发者所需打开的应用名称。
        image.appId = this.corpId;// 替换成开发者在后台注册的corpid。
        image.agentId = this.agentId;// 替换成开发者在后台注册的agentid。
        image.schema = this.schema;// 替换成开发者在后台注册的schema。

        /*
         * 发送请求。
         */
        this.iwwapi.sendMessage(image, new IWWAPIEventHandler() {
            @Override
            public void handleResp(BaseMessage baseResp) {
                // Same reply handling as shareText: only WWBaseRespMessage replies reach a
                // non-null callback.
                if (baseResp instanceof WWBaseRespMessage && jsCallback != null) {
                    WWBaseRespMessage resp = (WWBaseRespMessage) baseResp;
                    JSONObject result = new JSONObject();
                    result.put("errCode", resp.errCode);
                    result.put("errMsg", resp.errMsg);
                    jsCallback.invoke(result);
                }
            }
        });
    }

    /**
     * 分享文件
     *
     * @param context
     * @param fileName
     * @param filePath
     * @param jsCallback
     */
    public void shareFile(Context context, String fileName, String filePath, UniJSCallback jsCallback) {
        // Builds the message just like shareImage, but as a WWMediaFile.
        WWMediaFile file = new WWMediaFile();
        file.fileName = fileName;// 文件名
        file.filePath = filePath;// 文件路径，即该文件在Android手机中的绝对路径。
        file.appPkg = context.getPackageName();// 替换成开发者所需打开的应用包名。
        file.appName = WeworkManager.getAppName(context);// 替换成开发者所需打开的应用名称。
        file.appId = this.corpId;// 替换成开发者在后台注册的corpid。
        file.agentId = this.agentId;// 替换成开发者在后台注册的agentid。
        file.schema = this.schema;// 替换成开发者在后台注册的schema。

        /*
         * 发送请求。
         */
        this.iwwapi.sendMessage(file, new IWWAPIEventHandler() {
            @Override
            public void handleResp(BaseMessage baseResp) {
                if (baseResp instanceof WWBaseRespMessage && jsCallback != null) {
                    WWBaseRespMessage resp = (WWBaseRespMessage) baseResp;
                    JSONObject result = new JSONObject();
                    result.put("errCode", resp.errCode);
                    result.put("errMsg", resp.errMsg);
                    jsCallback.invoke(result);
                }
            }
        });
    }

    /**
     * 分享视频
     *
     * @param context
     * @param fileName
     * @param filePath
     * @param jsCallback
     */
    public void shareVideo(Context context, String fileName, String filePath, UniJSCallback jsCallback) {
        // Builds the message just like shareImage, but as a WWMediaVideo.
        WWMediaVideo video = new WWMediaVideo();
        video.fileName = fileName;// 视频文件名
        video.filePath = filePath;// 视频文件路径，即该文件在Android手机中的绝对路径 。
        video.appPkg = context.getPackageName();// 替换成开发者所需打开的应用包名。
        video.appName = WeworkManager.getAppName(context);// 替换成开发者所需打开的应用名称。
        video.appId = this.corpId;// 替换成开发者在后台注册的corpid。
        video.agentId = this.agentId;// 替换成开发者在后台注册的agentid。
        video.schema = this.schema;// 替换成开发者在后台注册的schema。

        /*
         * 发送请求。
         */
        this.iwwapi.sendMessage(video, new IWWAPIEventHandler() {
            @Override
            public void handleResp(BaseMessage baseResp) {
                if (baseResp instanceof WWBaseRespMessage && jsCallback != null) {
                    WWBaseRespMessage resp = (WWBaseRespMessage) baseResp;
                    JSONObject result = new JSONObject();
                    result.put("errCode", resp.errCode);
                    result.put("errMsg", resp.errMsg);
                    jsCallback.invoke(result);
                }
            }
        });
    }

    /**
     * 分享链接
     *
     * @param context
     * @param thumbUrl
     * @param webpageUrl
     * @param title
     * @param description
     * @param jsCallback
     */
    public void shareLink(Context context, String thumbUrl, String webpageUrl, String title, String description,
            UniJSCallback jsCallback) {
        // The four link fields are copied as given; null or malformed URLs are passed straight to
        // the SDK.
        WWMediaLink link = new WWMediaLink();
        link.thumbUrl = thumbUrl; // 缩略图地址
        link.webpageUrl = webpageUrl;
        link.title = title;
        link.description = description;

        link.appPkg = context.getPackageName();// 替换成开发者所需打开的应用包名。
        link.appName = WeworkManager.getAppName(context);// 替换成开发者所需打开的应用名称。
        link.appId = this.corpId;// 替换成开发者在后台注册的corpid。
        link.agentId = this.agentId;// 替换成开发者在后台注册的agentid。
        link.schema = this.schema;// 替换成开发者在后台注册的schema。

        /*
         * 发送请求。
         */
        this.iwwapi.sendMessage(link, new IWWAPIEventHandler() {
            @Override
            public void handleResp(BaseMessage baseResp) {
                if (baseResp instanceof WWBaseRespMessage && jsCallback != null) {
                    WWBaseRespMessage resp = (WWBaseRespMessage) baseResp;
                    JSONObject result = new JSONObject();
                    result.put("errCode", resp.errCode);
                    result.put("errMsg", resp.errMsg);
                    jsCallback.invoke(result);
                }
            }
        });
    }

    /**
     * 分享小程序
     *
     * @param context
     * @param param
     * @param jsCallback
     */
    public void shareMiniProgram(Context context, JSONObject param, UniJSCallback jsCallback) {
        // A null param sends nothing and never invokes jsCallback, so JS waits with no answer.
        if (param != null) {
            WWMediaMiniProgram miniProgram = new WWMediaMiniProgram();
            //username
            if (param.containsKey("username")) {
                // Each optional key is copied only when present. Absent keys leave the
                // WWMediaMiniProgram field at its default.
                miniProgram.username = param.getString("username");
            }
            //path
            if (param.containsKey("path")) {
                miniProgram.path = param.getString("path");
            }
            //title
            if (param.containsKey("title")) {
                miniProgram.title = param.getString("title");
            }
            //description
            if (param.containsKey("description")) {
                miniProgram.description = param.getString("description");
            }
            //hdImageData
            if (param.containsKey("hdImageData")) {
                // ConvertUtil turns the string into a Bitmap. If that yields null, hdImageData
                // stays unset and the share still goes ahead.
                Bitmap bitmap = ConvertUtil.convertToBitmap(param.getString("hdImageData"));
                if (bitmap != null) {
                    // Defaults to 100, the top JPEG quality. Bitmap.compress accepts 0 to 100, so
                    // a value outside that range is clamped to it.
                    int quality = 100;
                    if (param.containsKey("quality")) {
                        // Example: quality 150 gives min(100,150)=100, then max(0,100)=100; -5
                        // gives 0; 80 stays 80. A present but null value reads as 0 through
                        // getIntValue.
                        quality = Math.max(0, Math.min(100, param.getIntValue("quality")));
                    }
                    // 按指定质量压缩为JPEG
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Encodes the bitmap as JPEG into an in-memory buffer, whose bytes become the
                    // thumbnail data sent with the message.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    miniProgram.hdImageData = baos.toByteArray();
                }
            }
            //iconUrl
            if (param.containsKey("iconUrl")) {
                miniProgram.iconUrl = param.getString("iconUrl");
            }
            //name
            if (param.containsKey("name")) {
                miniProgram.name = param.getString("name");
            }
            //webpageUrl
            if (param.containsKey("webpageUrl")) {
                miniProgram.webpageUrl = param.getString("webpageUrl");
            }
            //miniProgramType
            if (param.containsKey("miniProgramType")) {
                // Read with getIntValue, so a present but null value sets the type to 0.
                miniProgram.miniProgramType = param.getIntValue("miniProgramType");
            }
            miniProgram.appPkg = context.getPackageName();//替换成开发者所需打开的应用包名。
            miniProgram.appName = WeworkManager.getAppName(context);//替换成开发者所需打开的应用名称。
            miniProgram.appId = this.corpId;//替换成开发者在后台注册的corpid。
            miniProgram.agentId = this.agentId;//替换成开发者在后台注册的agentid。
            miniProgram.schema = this.schema;//替换成开发者在后台注册的schema。
            /*
             * 发送请求。
             */
            this.iwwapi.sendMessage(miniProgram, new IWWAPIEventHandler() {
                @Override
                public void handleResp(BaseMessage baseResp) {
                    // Unlike the other shares, this handler reports only WWSimpleRespMessage
                    // replies; any other reply type is dropped.
                    if (baseResp instanceof WWSimpleRespMessage && jsCallback != null) {
                        WWSimpleRespMessage resp = (WWSimpleRespMessage) baseResp;
                        JSONObject result = new JSONObject();
                        result.put("errCode", resp.errCode);
                        result.put("errMsg", resp.errMsg);
                        jsCallback.invoke(result);
                    }
                }
            });
        }
    }

    /**
     * 获取appName
     *
     * @param context
     * @return
     */
    public synchronized static String getAppName(Context context) {
        // Reads the application's label resource id from PackageManager and resolves it through
        // Resources. If the label is a literal string, labelRes is 0 and the lookup throws. Any
        // exception is printed and null is returned. The method synchronizes on
        // WeworkManager.class, the same lock getInstance takes while creating the instance.
        String appName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }
}
