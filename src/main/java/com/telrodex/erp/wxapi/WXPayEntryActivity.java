/*
 * Hosts the WeChat Pay callback activity; all behaviour comes from its DCloud base class.
 */
package com.telrodex.erp.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
