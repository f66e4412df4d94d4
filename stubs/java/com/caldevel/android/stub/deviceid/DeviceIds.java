/*
 * Stand-in for the Google advertising-id service and the OAID SDK: each id is a random UUID made
 * once per install and kept in its own SharedPreferences file. Reading may touch the disk, so
 * call it off the main thread.
 */
package com.caldevel.android.stub.deviceid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceIds {
    private DeviceIds() {}

    public static String advertisingId(Context context) {
        return storedId(context, "stub_advertising_id");
    }

    public static String oaid(Context context) {
        return storedId(context, "stub_oaid");
    }

    /**
     * Per install, unlike the device-wide Google advertising id.
     */
    private static synchronized String storedId(Context context, String file) {
        SharedPreferences preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        String id = preferences.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("id", id).commit();
        }
        return id;
    }
}
