// Small working replacement for the WeCom SDK (outside code no registry serves).
package com.tencent.wework.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.wework.api.model.BaseMessage;

public class WWAPIFactory {
    public static final String WEWORK_PACKAGE = "com.tencent.wework";

    public static IWWAPI createWWAPI(Context context) {
        return new Client(context.getApplicationContext());
    }

    static class Client implements IWWAPI {
        private final Context context;
        private final Handler main = new Handler(Looper.getMainLooper());

        Client(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String schema) {
            // Answers come straight back to the handler, so the schema WeCom would call is not kept.
            return schema != null && !schema.isEmpty();
        }

        @Override
        public boolean isWWAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WEWORK_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean openWWApp() {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(WEWORK_PACKAGE);
            if (launch == null) return false;
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }

        @Override
        public boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler) {
            if (!isWWAppInstalled()) return false;
            // This stub never reaches the WeCom app: WWAppStandIn builds the answer in this
            // process and posts it to the handler on the main thread, where the real SDK waits for
            // the app's reply.
            BaseMessage resp = WWAppStandIn.handle(message);
            if (handler != null) main.post(() -> handler.handleResp(resp));
            return true;
        }
    }
}
