// Stand-in for the uni-app runtime (a host program): just what this project's plug-ins use.
package io.dcloud.feature.uniapp;

import android.app.Application;

/** An app hook the runtime calls as the application starts. */
public interface UniAppHookProxy {
    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
