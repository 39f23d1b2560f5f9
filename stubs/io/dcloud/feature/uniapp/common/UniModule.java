// Stand-in for the uni-app runtime (a host program): just what this project's plug-ins use.
package io.dcloud.feature.uniapp.common;

import com.taobao.weex.WXSDKInstance;

/** Base of a JS module; the runtime sets the instance of the page that created it. */
public class UniModule {
    public WXSDKInstance mWXSDKInstance;
    public WXSDKInstance mUniSDKInstance;

    /** Called by the runtime when the page's activity is destroyed. */
    public void onActivityDestroy() {
    }
}
