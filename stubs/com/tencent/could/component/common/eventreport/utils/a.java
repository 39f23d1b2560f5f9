// Stand-in for the event reporting of the card-recognition SDK: reports go nowhere here, they are logged.
package com.tencent.could.component.common.eventreport.utils;

import android.util.Log;

/** One report task. */
public class a implements Runnable {
    private final String event, message, extra;

    public a(String event, String message, String extra) {
        this.event = event;
        this.message = message;
        this.extra = extra;
    }

    @Override
    public void run() {
        Log.i("EventReport", event + ": " + message + " " + extra);
    }
}
