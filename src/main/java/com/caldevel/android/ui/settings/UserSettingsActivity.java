/*
 * Builds a settings screen in code: a vertical list of two switches whose starting states come
 * from the injected preference managers and whose changes are written straight back to them.
 * Injection must finish before the switches are built, because both the starting values and the
 * listeners read the injected fields. The staging switch is the inverse of the production flag, so
 * checked means isProduction is false.
 */
package com.caldevel.android.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.caldevel.android.base.R;
import com.caldevel.android.data.CommonPreferencesManager;
import com.caldevel.android.ui.dagger.BaseComponentProvider;
import com.caldevel.android.ui.data.BasePreferencesManager;

import javax.inject.Inject;

/**
 * Admin settings: the staging-server switch and the skip-ads switch.
 */
public class UserSettingsActivity extends AppCompatActivity {
    @Inject
    protected CommonPreferencesManager commonPreferencesManager;
    @Inject
    protected BasePreferencesManager basePreferencesManager;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserSettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseComponentProvider) getApplicationContext()).provideBaseComponent().inject(this);

        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing_medium);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(spacing, spacing, spacing, spacing);
        // Starts checked when isProduction is false; turning it on calls setProduction(false), and
        // turning it off calls setProduction(true).
        layout.addView(createSwitch("Staging server", !commonPreferencesManager.isProduction(),
                (button, checked) -> commonPreferencesManager.setProduction(!checked), spacing));
        layout.addView(createSwitch("Skip ads", basePreferencesManager.shouldSkipAd(),
                (button, checked) -> basePreferencesManager.setShouldSkipAd(checked), spacing));
        setContentView(layout);
    }

    private SwitchCompat createSwitch(String label, boolean checked, CompoundButton.OnCheckedChangeListener listener,
                                      int spacing) {
        SwitchCompat switchCompat = new SwitchCompat(this);
        switchCompat.setText(label);
        // The starting state is set before the listener is attached, so it does not fire the
        // listener and rewrite the preference that it was just read from.
        switchCompat.setChecked(checked);
        switchCompat.setPadding(0, spacing, 0, spacing);
        switchCompat.setOnCheckedChangeListener(listener);
        return switchCompat;
    }
}
