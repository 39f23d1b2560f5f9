// The uni-app runtime's part, under Robolectric: starts the app, opens a page with the two modules
// on it, runs the JS calls of the file given by -Dcalls=FILE and prints each result as one line,
// playing Android's and the user's part where a call needs it (see README).
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvorix.uniplugin_txocr.OCRModule;
import com.taobao.weex.WXSDKInstance;
import com.tencent.ocr.sdk.activity.OcrDetectActivity;
import com.tencent.ocr.sdk.fragment.OcrDetectFragment;
import com.velrotor.wework.WeworkAppProxy;
import com.velrotor.wework.WeworkModule;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Run as a Robolectric test so Android's classes and shadows exist; run() is the one entry point,
 * and the call file is passed only through the system property.
 */
@RunWith(RobolectricTestRunner.class)
public class UniAppHost {
    static final String WEWORK = "com.tencent.wework";

    Application app;
    ActivityController<Activity> page;
    OCRModule ocr;
    WeworkModule wework;
    /** The results of the last call, as the callback got them. */
    final List<Object> results = new ArrayList<>();
    /** Whether results are printed (tests look at them instead). */
    boolean print = true;
    /** The last camera page opened. */
    ActivityController<OcrDetectActivity> ocrPage;

    @Test
    public void run() throws Exception {
        start();
        // The file must hold a JSON array of call objects. They run in order on one page, so
        // registration and granted permissions carry from one call to the next.
        JSONArray calls = JSON.parseArray(new String(Files.readAllBytes(Paths.get(System.getProperty("calls")))));
        for (int i = 0; i < calls.size(); i++) {
            call(calls.getJSONObject(i));
        }
        close();
    }

    /** What the runtime does at start: the app hook, then a page with both modules. */
    void start() {
        app = RuntimeEnvironment.getApplication();
        // The app hook runs before any page exists, as it does at runtime start.
        new WeworkAppProxy().onCreate(app);
        // WeCom starts out installed; a call's "wecomInstalled" field changes this from that call
        // on.
        setWeComInstalled(true);
        page = Robolectric.buildActivity(Activity.class).setup();
        WXSDKInstance instance = new WXSDKInstance(page.get());
        ocr = new OCRModule();
        // Both modules get the same instance, bound to the one page.
        ocr.mWXSDKInstance = instance;
        wework = new WeworkModule();
        wework.mUniSDKInstance = instance;
    }

    /** The page closes: the runtime tells its modules. */
    void close() {
        // The page is torn down before its modules are told, in the same order as at runtime.
        page.pause().stop().destroy();
        ocr.onActivityDestroy();
        wework.onActivityDestroy();
    }

    /** One JS call: {"module", "method", "args"}, and the fields that play Android and the user. */
    List<Object> call(JSONObject call) throws Exception {
        // Holds only the present call's answers; callers read it after call() returns.
        results.clear();
        if (call.containsKey("wecomInstalled")) setWeComInstalled(call.getBooleanValue("wecomInstalled"));
        // A system property, so the picture stays set for every later call (and test) until
        // replaced.
        if (call.containsKey("cameraPicture")) System.setProperty("ocr.camera.picture", call.getString("cameraPicture"));
        // Any module name other than "ocr" goes to the WeCom module.
        UniModule module = "ocr".equals(call.getString("module")) ? ocr : wework;
        String name = call.getString("module") + "." + call.getString("method");
        JSONArray given = call.getJSONArray("args");
        // Every public @UniJSMethod method with that name is invoked, so each overload runs once.
        for (Method method : module.getClass().getMethods()) {
            if (!method.getName().equals(call.getString("method")) || !method.isAnnotationPresent(UniJSMethod.class)) continue;
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            boolean callback = false;
            // "args" fills parameters by position, callback slots included. For (JSONObject,
            // callback), args[0] is used. For (callback, String), args[1] is used. A missing
            // argument stays null, which Method.invoke rejects for a primitive parameter.
            for (int i = 0; i < types.length; i++) {
                if (types[i] == UniJSCallback.class) {
                    args[i] = printer(name);
                    callback = true;
                } else if (given != null && i < given.size()) {
                    args[i] = given.getObject(i, types[i]);
                }
            }
            method.invoke(module, args);
            // A method with no callback still prints one line, so each call yields output.
            if (!callback && print) System.out.println(name + " -> null");
        }
        // Lets posted work run first, so a permission request is there to be answered.
        idle(Duration.ZERO);
        // Only an explicit "grant":false denies; a missing field grants.
        answerPermissions(call.getBoolean("grant") != Boolean.FALSE);
        Intent next;
        // Drains every started activity. Only the camera page is run; any other start, such as a
        // WeCom launch, is dropped.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && OcrDetectActivity.class.getName().equals(next.getComponent().getClassName())) {
                runOcrPage(next, call);
            }
        }
        // Lets results posted by the camera page reach the callback before returning.
        idle(Duration.ZERO);
        return results;
    }

    UniJSCallback printer(String name) {
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                // A JSONObject is cloned, so later changes by the module don't alter the kept
                // result.
                results.add(data instanceof JSONObject ? ((JSONObject) data).clone() : data);
                if (print) System.out.println(name + " -> " + JSON.toJSONString(data));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                // Each keep-alive answer is appended like a normal one.
                invoke(data);
            }
        };
    }

    /** The user answers Android's permission dialog; a grant is remembered as Android does. */
    void answerPermissions(boolean grant) {
        ShadowActivity shadow = shadowOf(page.get());
        // This takes the pending for-result start off the queue, so a start that is not a
        // permission request is lost.
        ShadowActivity.IntentForResult ask = shadow.getNextStartedActivityForResult();
        if (ask == null || !"android.content.pm.action.REQUEST_PERMISSIONS".equals(ask.intent.getAction())) return;
        String[] names = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] answers = new int[names.length];
        java.util.Arrays.fill(answers, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Only a grant is recorded in the app, so later checks pass without asking; a denial is
        // asked again next time.
        if (grant) shadowOf(app).grantPermissions(names);
        shadow.receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", answers));
        idle(Duration.ZERO);
    }

    /**
     * Android's part for the camera page: starts it, creates its surface, then runs it for up to a
     * minute; the user confirms dialogs, presses capture when "capture" is true and picks the
     * picture "album" names from the album.
     */
    void runOcrPage(Intent intent, JSONObject call) {
        OcrDetectFragment fragment = openOcrPage(intent);
        Activity activity = fragment.getActivity();
        String album = call.getString("album");
        // 600 steps of 100 ms of looper time gives up to one minute; the loop stops early once the
        // page finishes.
        for (int step = 0; step < 600; step++) {
            idle(Duration.ofMillis(100));
            if (activity.isFinishing()) break;
            // Only the latest dialog is looked at, and only an AlertDialog is confirmed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            // Capture is pressed at every step while the button is visible.
            if (call.getBooleanValue("capture") && fragment.captureButton.getVisibility() == View.VISIBLE) {
                fragment.captureButton.performClick();
            }
            // The album picture is picked at most once, because album is cleared after the pick.
            if (album != null && fragment.albumButton.getVisibility() == View.VISIBLE) {
                fragment.albumButton.performClick();
                ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
                shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(new File(album))));
                album = null;
            }
        }
        // The page is torn down even when it did not finish within the minute.
        ocrPage.pause().stop().destroy();
    }

    /** Starts the camera page, then Android creates its preview surface. */
    OcrDetectFragment openOcrPage(Intent intent) {
        ocrPage = Robolectric.buildActivity(OcrDetectActivity.class, intent).setup();
        // The fragment must sit at android.R.id.content, with the preview SurfaceView as its
        // root's first child.
        OcrDetectFragment fragment = (OcrDetectFragment) ocrPage.get().getFragmentManager().findFragmentById(android.R.id.content);
        SurfaceView preview = (SurfaceView) ((ViewGroup) fragment.getView()).getChildAt(0);
        SurfaceHolder holder = preview.getHolder();
        // Iterates over a copy, so callbacks that add or remove holder callbacks don't disturb the
        // loop. The surface reports 720x1280, a portrait size.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 720, 1280);
        }
        return fragment;
    }

    /** WeCom's package known to Android, with a launcher activity, as on a phone with WeCom. */
    void setWeComInstalled(boolean installed) {
        // Installing adds the package plus a MAIN/LAUNCHER activity, so a launch intent for the
        // package resolves. Uninstalling removes both.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName launcher = new ComponentName(WEWORK, WEWORK + ".MainActivity");
        if (!installed) {
            pm.removeActivity(launcher);
            pm.removePackage(WEWORK);
            return;
        }
        PackageInfo info = new PackageInfo();
        info.packageName = WEWORK;
        pm.installPackage(info);
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    void idle(Duration duration) {
        // Zero runs only work that is due now; otherwise the clock advances by the duration and
        // runs whatever falls due.
        if (duration.isZero()) shadowOf(Looper.getMainLooper()).idle();
        else shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
