// Stand-in for the ad network SDKs: what all stand-in load tasks share; no network is reached.
package com.caldevel.android.ad_adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.models.AdInfo;

/**
 * A load succeeds for a non-empty unit id and fails otherwise, reported later on the main looper
 * as a network would. Ads are plain views in the network's colour.
 */
public abstract class StandInAdTask {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable finishLoad = this::finishLoad;
    protected final String network;
    protected final int color;
    protected final AdSession adSession;
    protected final AdInfo adInfo;

    protected StandInAdTask(String network, int color, AdSession adSession, AdInfo adInfo) {
        this.network = network;
        this.color = color;
        this.adSession = adSession;
        this.adInfo = adInfo;
    }

    protected void startLoad() {
        mainHandler.post(finishLoad);
    }

    public void destroy() {
        mainHandler.removeCallbacks(finishLoad);
    }

    private void finishLoad() {
        if (TextUtils.isEmpty(adInfo.unitId())) {
            onLoadFailed(network + ": no unit id");
        } else {
            onLoaded();
        }
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFailed(String message);

    /**
     * A solid block in the network's colour showing the network's name.
     */
    protected TextView createAdView(Context context) {
        TextView view = new TextView(context);
        view.setText(network);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return view;
    }

    /**
     * Shows a full-screen placeholder: tapping the body is a click, its Close button completes it.
     */
    protected void showFullScreen(Activity activity, final FullScreenListener listener) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final boolean[] completed = {false};

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(color);

        TextView body = createAdView(activity);
        body.setOnClickListener(v -> listener.onClick());
        layout.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            completed[0] = true;
            dialog.dismiss();
        });
        layout.addView(close);

        dialog.setContentView(layout);
        dialog.setOnShowListener(d -> listener.onShow());
        dialog.setOnDismissListener(d -> listener.onDismiss(completed[0]));
        // Posted, as a network starts its ad screen, so the ad opens over what the caller shows next.
        mainHandler.post(dialog::show);
    }

    protected interface FullScreenListener {
        void onShow();

        void onClick();

        void onDismiss(boolean completed);
    }
}
