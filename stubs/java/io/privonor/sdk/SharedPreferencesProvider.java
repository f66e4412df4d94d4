// Stand-in for the Privonor SDK's preferences access: the SDK's own SharedPreferences file.
package io.privonor.sdk;

import android.content.Context;
import android.content.SharedPreferences;

final class SharedPreferencesProvider {

    static PreferenceStore open(Context context) {
        return new PreferenceStore(context.getSharedPreferences("privonor", Context.MODE_PRIVATE));
    }

    static final class PreferenceStore {

        private final SharedPreferences preferences;

        private PreferenceStore(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        String getString(String key, String defaultValue) {
            return preferences.getString(key, defaultValue);
        }
    }
}
