package com.fenlatro.patient.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the UI thread. The tasks run one after the other, in the order given, so that a
 * cache write finishes before a later read of the same cache.
 */
public class AppAsyncTask {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
