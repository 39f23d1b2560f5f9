/*
 * Hosts the WeChat OAuth callback activity; all behaviour comes from its DCloud base class.
 */
package com.telrodex.erp.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
