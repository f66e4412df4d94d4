/*
 * Launches a full-screen activity that hosts one WheelWebViewFragment in a FrameLayout made in
 * code. Both public start methods pass through one private start that puts all five extras, null
 * for those not used, and onCreate hands them on to the fragment. The fragment is added only on
 * first creation; after recreation the fragment manager restores it, and its tag lets Back find
 * it. Back and the Up arrow both go to the fragment's onBackPressed when it is present.
 */
package com.caldevel.android.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.caldevel.android.base.R;

/** Full-screen host of one WheelWebViewFragment; Back and Up are answered by the page. */
public class WheelWebViewActivity extends AppCompatActivity {

    private static final String FRAGMENT_TAG = "wheel_web_view";

    public static void start(Context context, String url, String shareUrl, String titlePlaceholder) {
        start(context, url, shareUrl, titlePlaceholder, null, null);
    }

    public static void startWithMenu(Context context, String url, String menuTitle, String menuPageUrl) {
        start(context, url, null, null, menuTitle, menuPageUrl);
    }

    private static void start(Context context, String url, String shareUrl, String titlePlaceholder,
                              String menuTitle, String menuPageUrl) {
        Intent intent = new Intent(context, WheelWebViewActivity.class)
                .putExtra("url", url)
                .putExtra("share_url", shareUrl)
                .putExtra("title_placeholder", titlePlaceholder)
                .putExtra("menu_title", menuTitle)
                .putExtra("menu_page_url", menuPageUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout container = new FrameLayout(this);
        // The container needs an id so the transaction can target it and a restored fragment can
        // be put back into it.
        container.setId(R.id.fragment_container);
        setContentView(container);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title_placeholder");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // A null or empty placeholder shows the app name; the placeholder is also passed to
            // the fragment as its title.
            actionBar.setTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
        }

        // Adding again after recreation would put a second fragment over the one the fragment
        // manager restored.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, WheelWebViewFragment.newInstance(intent.getStringExtra("url"),
                            intent.getStringExtra("share_url"), title, intent.getStringExtra("menu_title"),
                            intent.getStringExtra("menu_page_url")), FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        // When the fragment is missing or of another type, Back falls through to the activity's
        // usual handling.
        if (fragment instanceof WheelWebViewFragment) {
            ((WheelWebViewFragment) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true marks Up as handled, so only the fragment's Back handling runs.
        onBackPressed();
        return true;
    }
}
