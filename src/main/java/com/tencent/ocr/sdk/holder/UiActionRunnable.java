/*
 * Applies one message map to the scanning screen. Three keys are read in turn: ui_tips sets the
 * mask tip text from a string resource named by its value. ui_action drives focus, tip and line
 * colours, manual mode, timeout state and sending the best frame. process_action "failed" reports
 * the error, stops detection and raises an OCR error. Each use of the fragment goes through
 * SdkState's listener cast to FragmentWrapper and is skipped when that listener is null. The
 * counter in SdkState limits need_focus to a focus request on every third message.
 */
package com.tencent.ocr.sdk.holder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.YuvImage;
import android.text.TextUtils;

import com.tencent.could.aicamare.CameraHolder;
import com.tencent.ocr.sdk.R;
import com.tencent.ocr.sdk.common.app.AppContextHolder;
import com.tencent.ocr.sdk.fragment.BaseFragment;
import com.tencent.ocr.sdk.fragment.FragmentWrapper;
import com.tencent.ocr.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Objects;

public class UiActionRunnable implements Runnable {

    public final SdkState state;
    /**
     * Raw map of string keys whose values are cast per key, e.g. ui_tips to String and error_code
     * to int.
     */
    public final HashMap data;

    public UiActionRunnable(SdkState sdkState, HashMap map) {
        state = sdkState;
        data = map;
    }

    @Override
    public void run() {
        // 设置tips提示信息
        if (data.containsKey("ui_tips")) {
            // The ocr_switch_to_manual tip is never shown as text; any other value is treated as a
            // string resource name.
            if(!Objects.equals(data.get("ui_tips"), "ocr_switch_to_manual")) {
                if(state.listener != null) {
                    String tips = (String) data.get("ui_tips");
                    FragmentWrapper wrapper = (FragmentWrapper) state.listener;
                    Activity activity = wrapper.fragment.getActivity();
                    // The package for the resource lookup comes from the activity, else from the
                    // fragment context. If both are null it is empty and no tip is set.
                    String packageName;
                    if (activity != null) {
                        packageName = activity.getPackageName();
                    } else {
                        Context context = wrapper.fragment.getFragmentContext();
                        if (context != null) {
                            packageName = context.getPackageName();
                        } else {
                            packageName = "";
                        }
                    }
                    if (!TextUtils.isEmpty(packageName)) {
                        // The tip value is looked up by name, e.g. "ocr_no_card" is expected to
                        // resolve to R.string.ocr_no_card as compared below.
                        int identifier = wrapper.fragment.getResources().getIdentifier(tips, "string", packageName);
                        // In manual mode the lookup still runs, but the tip text on the mask is
                        // left unchanged.
                        if (!wrapper.fragment.isManualMode) {
                            String tipsText = wrapper.fragment.getResources().getString(identifier);
                            // For the no-card tip, a display name for the fragment's cardType is
                            // appended. When there is no app context, or the lookup returns empty,
                            // the fixed escaped fallback string is appended instead.
                            if (identifier == R.string.ocr_no_card) {
                                StringBuilder builder = new StringBuilder().append(tipsText);
                                String cardType = wrapper.fragment.cardType;
                                Context context = AppContextHolder.INSTANCE.getContext();
                                String cardName;
                                // cardName is assigned inside the condition, and the short-circuit
                                // || runs that lookup only when context is non-null.
                                if (context == null
                                        || TextUtils.isEmpty(cardName = com.tencent.could.component.common.eventreport.utils.c.a(context,
                                        cardType))) {
                                    cardName = "\u8bc1\u4ef6";
                                }
                                tipsText = builder.append(cardName).toString();
                            }
                            wrapper.fragment.maskView.setMaskTips(tipsText);
                        }
                    }
                }
            }
        }

        // The three keys are checked independently, so one map can set a tip, perform an action
        // and report failure in a single run.
        if (data.containsKey("ui_action")) {
            if (Objects.equals(data.get("ui_action"), "need_focus")) {
                Logger.Holder.INSTANCE.debug("YouTuSdkHolder", "action:" + data.get("ui_action"));
                // At 0 or 1 the counter only counts up; at 2 it resets to 0 and requests focus.
                // Starting from 2, focus is asked for on messages 1, 4, 7 and so on.
                if(state.focusCount < 2) {
                    state.focusCount++;
                } else {
                    state.focusCount = 0;
                    if(state.listener != null) {
                        CameraHolder cameraHolder = ((FragmentWrapper) state.listener).fragment.cameraHolder;
                        if (cameraHolder != null) {
                            cameraHolder.doFocus(true);
                        }
                    }
                }
            } else if (Objects.equals(data.get("ui_action"), "not_pass")) {
                // A failed check turns the tip text red via a hex literal and the frame lines red
                // via the txy_red resource.
                if(state.listener != null) {
                    FragmentWrapper wrapper = (FragmentWrapper) state.listener;
                    wrapper.fragment.maskView.setMaskTipsColor(Color.parseColor("#e94b2c"));
                    BaseFragment fragment = wrapper.fragment;
                    fragment.maskView.setLinePaintColor(fragment.getResources().getColor(R.color.txy_red));
                }
            } else if (Objects.equals(data.get("ui_action"), "pass")) {
                if(state.listener != null) {
                    FragmentWrapper wrapper = (FragmentWrapper) state.listener;
                    // Pass restores the fragment's own tip and line colours, but in manual mode
                    // the current colours are left as they are.
                    if (!wrapper.fragment.isManualMode) {
                        BaseFragment fragment = wrapper.fragment;
                        fragment.maskView.setMaskTipsColor(fragment.tipsColor);
                        fragment.maskView.setLinePaintColor(fragment.lineColor);
                    }
                }
            } else if (Objects.equals(data.get("ui_action"), "card_not_found")) {
                // card_not_found resets tip and lines to white even in manual mode.
                if (state.listener != null) {
                    FragmentWrapper wrapper = (FragmentWrapper) state.listener;
                    BaseFragment fragment = wrapper.fragment;
                    fragment.maskView.setMaskTipsColor(fragment.getResources().getColor(R.color.txy_white));
                    wrapper.fragment.maskView.setLinePaintColor(Color.WHITE);
                }
            } else if (Objects.equals(data.get("ui_action"), "ocr_start_manual_mode")) {
                Logger.Holder.INSTANCE.info("YouTuSdkHolder", "OCR_MANUAL_ON");
                if(state.listener != null) {
                    BaseFragment fragment = ((FragmentWrapper) state.listener).fragment;
                    // Manual mode is flagged first, which also makes onDataFrameCallBack drop
                    // frames. The dialog shows only when detectMode is 2, an activity is attached
                    // and manualDialog exists.
                    fragment.isManualMode = true;
                    if (fragment.detectMode == 2 && fragment.getActivity() != null) {
                        Dialog dialog = fragment.manualDialog;
                        if (dialog != null) {
                            fragment.showDialog(dialog);
                        }
                    }
                }
            } else if (Objects.equals(data.get("ui_action"), "timeout_count_begin")) {
                Logger.Holder.INSTANCE.debug("YouTuSdkHolder", "timeout_count_begin");
                if(state.listener != null) {
                    FragmentWrapper wrapper = (FragmentWrapper) state.listener;
                    // Both the timeout and capture states of the fragment are set to false through
                    // BaseFragment's static helpers.
                    BaseFragment.updateTimeoutState(wrapper.fragment, false);
                    BaseFragment.updateCaptureState(wrapper.fragment, false);
                }
            } else if (Objects.equals(data.get("ui_action"), "network_request")) {
                // 发送网络请求
                Logger.Holder.INSTANCE.info("YouTuSdkHolder", "NET_REQ");

                // The best frame is taken from the auto-detect state first, and from the
                // manual-detect state only if that returns null.
                YuvImage img = (YuvImage) com.tencent.youtu.sdkkitframework.framework.b.b()
                        .a(com.tencent.youtu.sdkkitframework.framework.c.a(com.tencent.youtu.sdkkitframework.framework.c.b.OCR_AUTO_DETECT_STATE))
                        .getStateDataBy("best_frame");
                if (img == null) {
                    img = (YuvImage) com.tencent.youtu.sdkkitframework.framework.b.b()
                            .a(com.tencent.youtu.sdkkitframework.framework.c.a(com.tencent.youtu.sdkkitframework.framework.c.b.OCR_MANUAL_DETECT_STATE))
                            .getStateDataBy("best_frame");
                }

                if (img == null) {
                    // With no stored frame, a BestFrameCallback holding this state is passed to
                    // a(...) instead of sending now.
                    com.tencent.youtu.sdkkitframework.framework.b.b().a(new BestFrameCallback(state));
                } else {
                    // A found frame is sent through the fragment; with no listener it is only
                    // logged.
                    if (state.listener != null) {
                        ((FragmentWrapper) state.listener).fragment.sendImage(img);
                    } else {
                        Logger.Holder.INSTANCE.info("YouTuSdkHolder", "can not send image as listener is null!");
                    }
                }
            }
        }

        if (data.containsKey("process_action")) {
            // A failed map is expected to carry error_code as an Integer and message as a String;
            // the casts below rely on this.
            if (Objects.equals(data.get("process_action"), "failed")) {
                // 过程失败
                int errCode = (int) data.get("error_code");
                String message = (String) data.get("message");
                Logger.Holder.INSTANCE.info("YouTuSdkHolder", "youtu inner error code: " + errCode + " message:" + message);

                // 上报错误 工作线程
                com.tencent.could.component.common.utils.e reporter = com.tencent.could.component.common.utils.e.a.a;
                com.tencent.could.component.common.eventreport.utils.a reportTask = new com.tencent.could.component.common.eventreport.utils.a(
                        "do_ocr_youtu_error", "code : " + errCode + " message: " + message, "");
                // The report task runs only when isShutdown() on reporter.a returns false.
                // Otherwise it goes unreported, though the screen below still handles the error.
                if (!reporter.a.isShutdown()) {
                    reporter.a.execute(reportTask);
                }
                if(state.listener != null) {
                    FragmentWrapper wrapper = (FragmentWrapper) state.listener;
                    // Detection is stopped first; the fragment then raises OcrSdk.InnerOcrError
                    // with the localized txt_inner_sdk_ocr text and an empty third argument.
                    wrapper.fragment.stopDetect();
                    String errorMsg = wrapper.fragment.getString(R.string.txt_inner_sdk_ocr);
                    wrapper.fragment.onOcrError("OcrSdk.InnerOcrError", errorMsg, "");
                }
            }
        }
    }
}
