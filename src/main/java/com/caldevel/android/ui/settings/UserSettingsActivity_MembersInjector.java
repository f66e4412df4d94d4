/*
 * Copies the two given preference managers into a UserSettingsActivity's injected fields; the
 * private constructor keeps the class a holder of this one static method.
 */
package com.caldevel.android.ui.settings;

import com.caldevel.android.data.CommonPreferencesManager;
import com.caldevel.android.ui.data.BasePreferencesManager;

/**
 * Written by hand in Dagger's generated form: fills the activity's @Inject fields.
 */
public final class UserSettingsActivity_MembersInjector {
    private UserSettingsActivity_MembersInjector() {
    }

    public static void injectMembers(UserSettingsActivity instance,
                                     CommonPreferencesManager commonPreferencesManager,
                                     BasePreferencesManager basePreferencesManager) {
        // The fields are protected, so this class in the same package can assign them directly,
        // with no null check.
        instance.commonPreferencesManager = commonPreferencesManager;
        instance.basePreferencesManager = basePreferencesManager;
    }
}
