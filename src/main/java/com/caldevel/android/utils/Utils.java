/*
 * Static device and app helpers over Android system services: a stored device id, the app version
 * code, the locale string, a VPN check, an installed-app check and a clipboard copy. The methods
 * share no state apart from the "utils" preferences file, which holds the device id.
 */
package com.caldevel.android.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.pm.PackageInfoCompat;

import com.caldevel.android.models.VpnResult;

import java.util.Locale;
import java.util.UUID;

public class Utils {

    private static final String PREFS_NAME = "utils";
    private static final String KEY_DEVICE_ID = "device_id";

    /** A random UUID made on first use and kept in SharedPreferences. */
    public static synchronized String loadOrGenerateDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String deviceId = prefs.getString(KEY_DEVICE_ID, null);
        // The method is synchronized on the class, so within one process two first calls cannot
        // both find no id and store two different ones.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            // apply writes to disk later, but the in-memory preferences hold the value at once, so
            // the next call returns the same id.
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    /** This app's version code, 0 when unknown. */
    public static long getAppVersionCode(Context context) {
        try {
            // PackageInfoCompat gives the long version code on newer platforms and the int
            // versionCode on older ones; a missing package returns 0.
            return PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The default locale, e.g. "en_US". */
    public static String getLocaleString() {
        return Locale.getDefault().toString();
    }

    public static VpnResult isUsingVpn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Before API 23 there is no getActiveNetwork, so the VPN network type is asked for
        // directly, and a connecting network also counts as connected.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_VPN);
            boolean connected = info != null && info.isConnectedOrConnecting();
            return VpnResult.create(connected, "TYPE_VPN network " + (connected ? "connected" : "not connected"));
        }
        Network network = cm.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);
        // No active network, or no capabilities for it, is reported as no VPN.
        if (capabilities == null) {
            return VpnResult.create(false, "no active network");
        }
        boolean vpn = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        // Example: a VPN transport gives true with the message "active network has TRANSPORT_VPN".
        return VpnResult.create(vpn, "active network " + (vpn ? "has" : "has no") + " TRANSPORT_VPN");
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty names return false without asking the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // The lookup succeeding is taken as installed; NameNotFoundException is taken as not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isGooglePlayInstalled(Context context) {
        return isAppInstalled(context, "com.android.vending");
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has the label "text" and replaces the current primary clip.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
