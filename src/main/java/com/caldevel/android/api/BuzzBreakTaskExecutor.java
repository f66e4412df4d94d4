/*
 * execute() gives each task the shared BuzzBreak before submitting it, so run() can call
 * getBuzzBreak(). The outcome is posted to the main looper, and the owner check happens there, at
 * delivery time rather than at submission.
 */
package com.caldevel.android.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on background threads and hands their outcome to the main thread.
 */
public class BuzzBreakTaskExecutor {
    /**
     * A cached pool starts a new thread whenever none is idle, so tasks do not queue behind one
     * another.
     */
    private final ExecutorService executorService = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BuzzBreak buzzBreak;

    public BuzzBreakTaskExecutor(BuzzBreak buzzBreak) {
        this.buzzBreak = buzzBreak;
    }

    public <T> void execute(BuzzBreakTask<T> task) {
        task.setBuzzBreak(buzzBreak);
        executorService.execute(() -> {
            try {
                // Only BuzzBreakException is caught. Any other exception thrown by run() reaches
                // neither onSucceeded nor onFailed.
                T data = task.run();
                deliver(task, () -> task.onSucceeded(data));
            } catch (BuzzBreakException e) {
                deliver(task, () -> task.onFailed(e));
            }
        });
    }

    private void deliver(BuzzBreakTask<?> task, Runnable outcome) {
        mainHandler.post(() -> {
            // The check runs on the main thread just before the callback runs. An owner that
            // finished after run() returned therefore still suppresses the outcome.
            if (!task.isOwnerGone()) {
                outcome.run();
            }
        });
    }
}
