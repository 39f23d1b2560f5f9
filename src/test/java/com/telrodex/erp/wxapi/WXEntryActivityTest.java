/*
 * Checks that both WeChat callback activities are declared in the manifest under the application
 * id, are exported so another app can start them, and finish during setup without showing
 * anything.
 */
package com.telrodex.erp.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.telrodex.erp.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatCallbacksResolveFromTheManifestAndClose() {
        Context app = RuntimeEnvironment.getApplication();
        for (Class<? extends Activity> type : java.util.List.of(WXEntryActivity.class, WXPayEntryActivity.class)) {
            Intent intent = new Intent().setClassName(BuildConfig.APPLICATION_ID, type.getName());
            // Resolution goes through the package manager with an explicit component, so a missing
            // manifest entry yields null and fails here.
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            assertEquals(type.getName(), info.activityInfo.name);
            assertTrue(info.activityInfo.exported);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            assertTrue(activity.isFinishing());
            if (type == WXPayEntryActivity.class) {
                // The pay entry also sets RESULT_CANCELED before it finishes.
                assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
            }
        }
    }
}
