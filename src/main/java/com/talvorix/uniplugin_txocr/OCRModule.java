/*
 * Exposes three JS methods to a uni-app page: two base64 helpers that delegate to Base64Util and
 * answer once, and an ocr method that checks its options, configures the Tencent OCR SDK and then
 * asks for camera and storage permissions. The OCR flow goes on asynchronously:
 * OcrPermissionCallback starts capture once permissions are granted, and OcrResultListener reports
 * the outcome, both writing into this module's shared result field. Replies carry a code where 1
 * means success, -1 a bad option or context, -2 a denied permission, and a failed capture carries
 * the SDK's own error code.
 */
package com.talvorix.uniplugin_txocr;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.talvorix.uniplugin_txocr.model.Base64ImageInfo;
import com.talvorix.uniplugin_txocr.util.Base64Util;
import com.taobao.weex.WXSDKInstance;
import com.tencent.ocr.sdk.common.OcrModeType;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrSDKKit;
import com.tencent.ocr.sdk.common.OcrType;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * uni-app module that wraps the Tencent OCR SDK and a pair of base64 image helpers; every JS
 * method reports back through a result object of its own.
 */
public class OCRModule extends UniModule {

    // 小程序上下文
    private Context mContext = null;

    /**
     * One map is reused by the permission and OCR result callbacks, which run on the UI thread; a
     * callback that arrives later overwrites whatever an earlier one left in it.
     */
    final JSONObject result = new JSONObject();


    /**
     * All three are asked for in one XXPermissions call, and requestPermissions forwards a grant
     * only when every one of them was given.
     */
    private final String[] PERMISSIONS = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Maps the JS ocrType string to an SDK OcrType; null or empty becomes idCardFront first, which
     * also keeps the string switch from throwing on null, and an unrecognized name such as
     * "passport" falls to IDCardOCR_FRONT as well.
     */
    private OcrType getOCRType(String type) {
        if (TextUtils.isEmpty(type)) type = "idCardFront";
        OcrType ocrType;
        switch (type) {
            // 身份证反面
            case "idCardBack":
                ocrType = OcrType.IDCardOCR_BACK;
                break;
            // 银行卡
            case "bankCard":
                ocrType = OcrType.BankCardOCR;
                break;
            // 行驶证主页
            case "vehicleCardFront":
                ocrType = OcrType.VehicleLicenseOCR_FRONT;
                break;
            // 驾驶证
            case "driverCardFront":
                ocrType = OcrType.DriverLicenseOCR_FRONT;
                break;
            // 驾驶证副页
            case "driverCardBack":
                ocrType = OcrType.DriverLicenseOCR_BACK;
                break;
            // 行驶证副页
            case "vehicleCardBack":
                ocrType = OcrType.VehicleLicenseOCR_BACK;
                break;
            // 车牌号识别
            case "carIdCard":
                ocrType = OcrType.LicensePlateOCR;
                break;
            // 名片
            case "businessCard":
                ocrType = OcrType.BusinessCardOCR;
                break;
            // Vin码识别
            case "vin":
                ocrType = OcrType.VinOCR;
                break;
            // 身份证正面
            case "idCardFront":
                ocrType = OcrType.IDCardOCR_FRONT;
                break;
            default:
                ocrType = OcrType.IDCardOCR_FRONT;
                break;
        }
        return ocrType;
    }

    /**
     * Folds the two XXPermissions callbacks into the single two-flag PermissionResult shape.
     */
    private void requestPermissions(Activity activity, final PermissionResult permissionResult) {
        XXPermissions.with(activity)
                .permission(PERMISSIONS)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // With all false, meaning only some of the requested permissions were
                        // granted, nothing is forwarded from here.
                        if (all) permissionResult.onResult(true, false);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is the XXPermissions flag for a permanent denial and ends up under
                        // the never key of the reply.
                        permissionResult.onResult(false, never);
                    }
                });
    }

    /**
     * Writes the decoded base64 data to a file through Base64Util and answers once with its path
     * under result; invoke, unlike invokeAndKeepAlive, releases the JS callback after this single
     * reply.
     */
    @UniJSMethod(uiThread = false)
    public void base64ToFile(JSONObject options, UniJSCallback callback) {
        JSONObject result = new JSONObject();
        // The context is refreshed from the current SDK instance on each call and is what
        // Base64Util receives.
        if (this.mWXSDKInstance != null) {
            this.mContext = this.mWXSDKInstance.getContext();
        }
        if (options == null) {
            result.put("code", -1);
            result.put("msg", "请配置需转换的base64数据源");
            callback.invoke(result);
            return;
        }
        String base64 = options.getString("base64");
        if (TextUtils.isEmpty(base64)) {
            result.put("code", -1);
            result.put("msg", "请配置需转换的base64数据源");
            callback.invoke(result);
            return;
        }
        String filePath = Base64Util.base64ToFile(this.mContext, base64);
        result.put("code", 1);
        result.put("result", filePath);
        result.put("msg", "转换成功");
        callback.invoke(result);
    }

    /**
     * Answers with the compressed base64 plus the original and compressed sizes, all turned into
     * strings inside a plain map.
     */
    @UniJSMethod(uiThread = false)
    public void compressBase64Image(JSONObject options, UniJSCallback callback) {
        JSONObject result = new JSONObject();
        if (options == null) {
            result.put("code", -1);
            result.put("msg", "请配置需压缩的base64数据源");
            callback.invoke(result);
            return;
        }
        String base64 = options.getString("base64");
        // getIntValue yields 0 for a missing key, so an absent compressSize, like 0 or -20,
        // becomes 150 before it reaches Base64Util.
        int compressSize = options.getIntValue("compressSize");
        if (compressSize <= 0) compressSize = 150;
        if (TextUtils.isEmpty(base64)) {
            result.put("code", -1);
            result.put("msg", "请配置需压缩的base64数据源");
            callback.invoke(result);
            return;
        }
        Base64ImageInfo base64ImageInfo = Base64Util.compressBase64Image(base64, compressSize);
        Map<String, String> resultBase64Info = new HashMap<>();
        resultBase64Info.put("base64", base64ImageInfo.getBase64());
        resultBase64Info.put("originalSize", String.valueOf(base64ImageInfo.getOriginalSize()));
        resultBase64Info.put("compressedSize", String.valueOf(base64ImageInfo.getCompressedSize()));
        result.put("code", 1);
        result.put("result", resultBase64Info);
        result.put("msg", "压缩成功");
        callback.invoke(result);
    }

    /**
     * Every reply here uses invokeAndKeepAlive because the same JS callback may later receive the
     * asynchronous permission or recognition reply; the synchronous error paths fill this fresh
     * local map, while the callbacks write to the result field.
     */
    @UniJSMethod(uiThread = false)
    public void ocr(JSONObject options, UniJSCallback callback) {
        JSONObject result = new JSONObject();
        if (options == null) {
            result.put("code", -1);
            result.put("msg", "请填写参数配置，参数类型为Object");
            callback.invokeAndKeepAlive(result);
            return;
        }
        if (this.mWXSDKInstance != null) {
            this.mContext = this.mWXSDKInstance.getContext();
        }
        // Without a context the SDK cannot be initialized, so the call stops; the reply is skipped
        // when no callback was passed.
        if (this.mContext == null) {
            if (callback != null) {
                result.put("code", -1);
                result.put("msg", "获取上下文失败，插件初始化失败！");
                callback.invokeAndKeepAlive(result);
            }
            return;
        }
        // 开发者后台密钥对的secret_id
        String secretId;
        // 开发者后台密钥对的secret_key
        String secretKey;
        // The option reads sit inside the try: a value fastjson cannot convert, say modeType
        // "abc", throws and ends in the generic illegal-parameter reply, as does any exception
        // from SDK initialization.
        try {
            secretId = options.getString("secretId");
            secretKey = options.getString("secretKey");
            if (TextUtils.isEmpty(secretId) || TextUtils.isEmpty(secretKey)) {
                if (callback != null) {
                    result.put("code", -1);
                    result.put("msg", "请配置您的secretId和secretKey");
                    callback.invokeAndKeepAlive(result);
                }
                return;
            }
            // 识别模式 0: 自动手动检测  其他：手动检测
            int modeType = options.getIntValue("modeType");
            // 识别类型
            OcrType ocrType = getOCRType(options.getString("ocrType"));
            // 以下为相机界面样式配置
            // 设置身份证拍摄界面的主题色
            String themeColor = options.getString("themeColor");
            // 设置身份证拍摄弹框界面确认按钮的颜色
            String dialogConfirmColor = options.getString("dialogConfirmColor");
            // 身份证拍摄返回的身份证框在预览界面中的边框颜色
            String cardSuccessColor = options.getString("cardSuccessColor");
            // 设置身份证识别界面提示语的颜色
            String hintTextSuccessColor = options.getString("hintTextSuccessColor");
            // 设置title文字
            String navTitle = options.getString("navTitle");
            // 设置相册功能使能
            boolean albumEnable = options.getBooleanValue("albumEnable");
            // 自动检测超时的提示文字
            String autoTimeOutHintText = options.getString("autoTimeOutHintText");
            // getIntValue gives 0 for a missing key, which selects the 10-second default;
            // otherwise 3 is raised to 5, 200 is lowered to 180 and 30 is kept.
            int autoTimeOut = options.getIntValue("autoTimeOut");
            // 自动检测超时时间，默认10秒，最小5秒，最长180秒
            if (autoTimeOut == 0) {
                autoTimeOut = 10;
            } else if (autoTimeOut < 5) {
                autoTimeOut = 5;
            } else if (autoTimeOut > 180) {
                autoTimeOut = 180;
            }
            // Converted to milliseconds for setAutoTimeout, so 30 becomes 30000.
            autoTimeOut = autoTimeOut * 1000;
            // 身份证是否切图
            boolean cropIdCard = options.getBooleanValue("cropIdCard");
            // 人像是否切图
            boolean cropPortrait = options.getBooleanValue("cropPortrait");
            // 身份证复印件告警开关
            boolean copyWarn = options.getBooleanValue("copyWarn");
            // 身份证边框不完整告警开关
            boolean borderCheckWarn = options.getBooleanValue("borderCheckWarn");
            // 身份证翻拍告警开关
            boolean reshootWarn = options.getBooleanValue("reshootWarn");
            // 身份证 ps 告警开关
            boolean detectPsWarn = options.getBooleanValue("detectPsWarn");
            // 身份证临时身份证告警开关
            boolean tempIdWarn = options.getBooleanValue("tempIdWarn");
            // 身份证有效日期告警开关
            boolean invalidDateWarn = options.getBooleanValue("invalidDateWarn");
            // 图片模糊告警开关
            boolean quality = options.getBooleanValue("quality");
            // 反光告警开关
            boolean reflectWarn = options.getBooleanValue("reflectWarn");
            // 检测多卡开关
            boolean multiCardDetect = options.getBooleanValue("multiCardDetect");
            // 是否横屏
            boolean isHorizontal = options.getBooleanValue("isHorizontal");
            // 状态栏颜色
            String statusBarColor = options.getString("statusBarColor");
            // 标题栏是否显示
            Boolean showTitleBar = options.getBoolean("showTitleBar");
            // 拍摄页面边框四角提示
            Boolean showTips = options.getBoolean("showTips");
            // 拍摄页面边框四角提示文字
            String showTipsText = options.getString("showTipsText");
            // 页面状态栏是否显示
            Boolean showStatusBar = options.getBoolean("showStatusBar");
            // ocr 配置类实例
            OcrSDKConfig.Builder ocrConfig =
                    OcrSDKConfig.newBuilder(secretId, secretKey, null)
                            .ocrType(ocrType)
                            .setCropIdCard(cropIdCard) // 身份证是否切图
                            .setCropPortrait(cropPortrait) // 人像是否切图
                            .setCopyWarn(copyWarn) // 身份证复印件告警开关
                            .setBorderCheckWarn(borderCheckWarn) // 身份证边框不完整告警开关
                            .setReshootWarn(reshootWarn) // 身份证翻拍告警开关
                            .setDetectPsWarn(detectPsWarn) // 身份证 ps 告警开关
                            .setTempIdWarn(tempIdWarn) // 身份证临时身份证告警开关
                            .setInvalidDateWarn(invalidDateWarn) // 身份证有效日期告警开关
                            .setQuality(quality) // 图片模糊告警开关
                            .setReflectWarn(reflectWarn) // 反光告警开关
                            .setAutoTimeout(autoTimeOut) // 自动检测超时时间（毫秒）
                            .setMultiCardDetect(multiCardDetect) // 是否多卡检测
                            .setModeType(modeType == 0 ? OcrModeType.OCR_DETECT_AUTO_MANUAL : OcrModeType.OCR_DETECT_MANUAL); // 识别模式

            // The SDK singleton is configured before the permission prompt so it is ready by the
            // time OcrPermissionCallback starts capture.
            OcrSDKKit.getInstance().initWithConfig(this.mContext, ocrConfig.build());
            // Both XXPermissions and startProcessOcr take an Activity, so any other kind of
            // Context ends in the type-conversion error reply.
            if (this.mContext instanceof Activity) {
                Activity activity = (Activity) this.mContext;
                // showTitleBar, showTips and showStatusBar were read with getBoolean rather than
                // getBooleanValue, so an absent key reaches the callback as null instead of false.
                requestPermissions(activity, new OcrPermissionCallback(
                        this, activity,
                        ocrType, themeColor, dialogConfirmColor, cardSuccessColor,
                        hintTextSuccessColor, navTitle, autoTimeOutHintText,
                        albumEnable, isHorizontal, statusBarColor,
                        showTitleBar, showTips, showTipsText,
                        showStatusBar, callback));
            } else {
                if (callback == null) return;
                result.put("code", -1);
                result.put("msg", "上下文类型转换错误，插件初始化失败！");
                callback.invokeAndKeepAlive(result);
            }
        } catch (Exception e) {
            if (callback == null) return;
            result.put("code", -1);
            result.put("msg", "非法参数，请检查您配置的属性数据类型是否正确！");
            callback.invokeAndKeepAlive(result);
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Releases the SDK singleton together with the host activity; a later ocr call sets it up
        // again through initWithConfig.
        OcrSDKKit.getInstance().release();


    }
}
