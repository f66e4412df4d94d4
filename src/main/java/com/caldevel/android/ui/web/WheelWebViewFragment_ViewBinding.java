/*
 * Binds three views of a WheelWebViewFragment from a root view and clears them again. The
 * constructor looks up each id and casts the view to the expected type; unbind nulls the same
 * fields and can succeed only once.
 */
package com.caldevel.android.ui.web;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldevel.android.base.R;

// ButterKnife view binding for WheelWebViewFragment, hand-written in the processor's generated form.
public class WheelWebViewFragment_ViewBinding implements Unbinder {

    private WheelWebViewFragment target;

    @UiThread
    public WheelWebViewFragment_ViewBinding(WheelWebViewFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or its view has another type, and
        // puts the field description given here in the message.
        target.bannerAdContainer = Utils.findRequiredViewAsType(source, R.id.banner_ad_container,
                "field 'bannerAdContainer'", FrameLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.progressBarCenter = Utils.findRequiredViewAsType(source, R.id.progress_bar_center,
                "field 'progressBarCenter'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WheelWebViewFragment target = this.target;
        if (target == null) {
            // A second unbind throws, because the first one already cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding drops its reference to the fragment before clearing the fields, so it no
        // longer holds the fragment afterwards.
        this.target = null;

        target.bannerAdContainer = null;
        target.toolbar = null;
        target.progressBarCenter = null;
    }
}
