// Stand-in for the event reporting of the card-recognition SDK: reports go nowhere here, they are logged.
package com.tencent.could.component.common.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The reporter; e.a.a is the shared one, and reporter.a the executor its tasks run on. */
public class e {
    public static final Executor a = new Executor();

    public static class Executor extends ThreadPoolExecutor {
        public final e a = new e();

        Executor() {
            super(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
            allowCoreThreadTimeOut(true);
        }
    }
}
