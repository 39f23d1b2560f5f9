/*
 * Exposes WeCom functions to uni-app JavaScript. Each @UniJSMethod fetches the shared
 * WeworkManager with the current instance's context and forwards its arguments, adding that
 * context for share calls. JS must call registerApp before auth or sharing, since the manager
 * copies the registered schema, corp id and agent id into every request. isAppInstalled and
 * openApp answer at once through the callback with a Boolean. The others answer later, if at all,
 * from the manager's reply handlers.
 */
package com.velrotor.wework;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * <p>
 * 企业微信模块
 * </p>
 *
 */
public class WeworkModule extends UniModule {

    /**
     * The context matters only on the first call anywhere in the process, so every module instance
     * shares one manager and one registration.
     */
    private WeworkManager getWeworkManager() {
        return WeworkManager.getInstance(mUniSDKInstance.getContext());
    }

    /**
     * 判断企业微信客户端是否已经安装
     *
     * @param jsCallback
     */
    @UniJSMethod
    public void isAppInstalled(UniJSCallback jsCallback) {
        // Invoked immediately on the calling thread. With a null callback the result is simply
        // discarded.
        Boolean result = this.getWeworkManager().isWWAppInstalled();
        if (jsCallback != null) {
            jsCallback.invoke(result);
        }
    }

    /**
     * 打开企业微信客户端
     *
     * @param jsCallback
     */
    @UniJSMethod
    public void openApp(UniJSCallback jsCallback) {
        Boolean result = this.getWeworkManager().openWWApp();
        if (jsCallback != null) {
            jsCallback.invoke(result);
        }
    }

    /**
     * 注册到企业微信
     *
     * @param schema
     * @param corpId
     * @param agentId
     */
    @UniJSMethod
    public void registerApp(String schema, String corpId, String agentId) {
        // Takes no callback, so JS gets no confirmation. The values replace any earlier
        // registration for all module instances.
        this.getWeworkManager().registerApp(schema, corpId, agentId);
    }

    /**
     * 登录
     */
    @UniJSMethod
    public void auth(String state, UniJSCallback jsCallback) {
        // The callback later receives errCode, errMsg, code and the same state string.
        this.getWeworkManager().auth(state, jsCallback);
    }

    /**
     * 分享文本
     *
     * @param content
     * @param jsCallback
     */
    @UniJSMethod
    public void shareText(String content, UniJSCallback jsCallback) {
        this.getWeworkManager().shareText(mUniSDKInstance.getContext(), content, jsCallback);
    }

    /**
     * 分享图片
     *
     * @param fileName
     * @param filePath
     * @param jsCallback
     */
    @UniJSMethod
    public void shareImage(String fileName, String filePath, UniJSCallback jsCallback) {
        this.getWeworkManager().shareImage(mUniSDKInstance.getContext(), fileName, filePath, jsCallback);
    }

    /**
     * 分享文件
     *
     * @param fileName
     * @param filePath
     * @param jsCallback
     */
    @UniJSMethod
    public void shareFile(String fileName, String filePath, UniJSCallback jsCallback) {
        this.getWeworkManager().shareFile(mUniSDKInstance.getContext(), fileName, filePath, jsCallback);
    }

    /**
     * 分享视频
     *
     * @param fileName
     * @param filePath
     * @param jsCallback
     */
    @UniJSMethod
    public void shareVideo(String fileName, String filePath, UniJSCallback jsCallback) {
        this.getWeworkManager().shareVideo(mUniSDKInstance.getContext(), fileName, filePath, jsCallback);
    }

    /**
     * 分享链接
     *
     * @param thumbUrl
     * @param webpageUrl
     * @param title
     * @param description
     * @param jsCallback
     */
    @UniJSMethod
    public void shareLink(String thumbUrl, String webpageUrl, String title, String description, UniJSCallback jsCallback) {
        this.getWeworkManager().shareLink(mUniSDKInstance.getContext(), thumbUrl, webpageUrl, title, description, jsCallback);
    }

    /**
     * 分享小程序
     *
     * @param param
     * @param jsCallback
     */
    @UniJSMethod
    public void shareMiniProgram(JSONObject param, UniJSCallback jsCallback) {
        // A null param sends nothing and the callback is never invoked.
        this.getWeworkManager().shareMiniProgram(mUniSDKInstance.getContext(), param, jsCallback);
    }
}
