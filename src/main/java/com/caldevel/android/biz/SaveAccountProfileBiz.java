/*
 * Fire-and-forget. The task is created with a null owner, so isOwnerGone is false for it and its
 * outcome is always delivered. Success does nothing, and failure is only handed to CrashUtils.
 * Callers get no signal either way.
 */
package com.caldevel.android.biz;

import android.content.Context;

import com.caldevel.android.api.BuzzBreakException;
import com.caldevel.android.api.BuzzBreakTask;
import com.caldevel.android.api.BuzzBreakTaskExecutor;
import com.caldevel.android.common.utils.CrashUtils;

import java.util.Map;

/**
 * Posts fields of the logged-in account's profile to the API server; failures are only logged.
 */
public class SaveAccountProfileBiz {
    private final BuzzBreakTaskExecutor buzzBreakTaskExecutor;

    public SaveAccountProfileBiz(Context context, BuzzBreakTaskExecutor buzzBreakTaskExecutor) {
        this.buzzBreakTaskExecutor = buzzBreakTaskExecutor;
    }

    public void saveAccountProfile(Map<String, Object> profile) {
        // With a null owner, the outcome does not depend on any screen still being alive.
        buzzBreakTaskExecutor.execute(new BuzzBreakTask<Void>(null) {
            @Override
            protected Void run() throws BuzzBreakException {
                // The executor sets getBuzzBreak() before run(). The request carries the token
                // header only when AuthManager reports a login.
                getBuzzBreak().saveAccountProfile(profile);
                return null;
            }

            @Override
            protected void onSucceeded(Void data) {}

            @Override
            protected void onFailed(BuzzBreakException exception) {
                CrashUtils.logException(exception);
            }
        });
    }
}
