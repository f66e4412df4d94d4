package com.caldevel.android.api;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * One API call: run() works off the main thread, and its outcome reaches onSucceeded or onFailed on
 * the main thread. A task given an owner drops its outcome once that owner is gone.
 */
public abstract class BuzzBreakTask<T> {
    private final WeakReference<Object> ownerReference;
    private final boolean hasOwner;
    private BuzzBreak buzzBreak;

    protected BuzzBreakTask(Object owner) {
        this.ownerReference = new WeakReference<>(owner);
        // Needed because a WeakReference to null also returns null, which would otherwise look
        // like a collected owner.
        this.hasOwner = owner != null;
    }

    protected abstract T run() throws BuzzBreakException;

    protected abstract void onSucceeded(T data);

    protected abstract void onFailed(BuzzBreakException exception);

    protected BuzzBreak getBuzzBreak() {
        return buzzBreak;
    }

    void setBuzzBreak(BuzzBreak buzzBreak) {
        this.buzzBreak = buzzBreak;
    }

    /**
     * Checked on the main thread when the outcome is delivered; run() itself always runs
     * regardless.
     */
    boolean isOwnerGone() {
        Object owner = ownerReference.get();
        // An Activity counts as gone once it is finishing, even while it is still referenced.
        if (owner instanceof Activity) {
            return ((Activity) owner).isFinishing() || ((Activity) owner).isDestroyed();
        }
        // A task made without an owner is never gone.
        return hasOwner && owner == null;
    }
}
