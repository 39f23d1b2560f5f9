// Stand-in for the uni-app runtime (a host program): just what this project's plug-ins use.
package com.taobao.weex;

import android.content.Context;

/** One uni-app page; its context is the page's activity. */
public class WXSDKInstance {
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
