// Stand-in for common helpers of the card-recognition SDK (outside code no registry serves).
package com.tencent.could.component.common.eventreport.utils;

import android.app.Activity;
import android.content.Context;

public class c {
    /** Closes the page. */
    public static void a(Activity activity) {
        if (activity != null) activity.finish();
    }

    /** The name of a card type (an OcrType name) for tips, or null when there is none. */
    public static String a(Context context, String cardType) {
        int id = context.getResources().getIdentifier(cardType, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
