/*
 * Checks under Robolectric that DeviceInfo reports what it was given and what it reads. It covers
 * the screen size as "widthxheight", the value stored under "c" in the "privonor" preferences,
 * "unknown" for a value never stored, the version name from PackageInfo, a boot time in UTC ISO
 * form, emulator detection from a generic fingerprint, and storage sizes from StatFs. A second
 * instance built with nulls shows that missing package info and operator give null rather than a
 * default.
 */
package io.privonor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void answersTheDeviceFactsItReads() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the value is in place before DeviceInfo reads it.
        context.getSharedPreferences("privonor", Context.MODE_PRIVATE).edit().putString("c", "stored-c").commit();
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.versionName = "2.5";
        DeviceInfo info = new DeviceInfo(SharedPreferencesProvider.open(context), 2.0, new Point(720, 1280),
                false, "device-1", true, "Math Hero", "9.1", "Carrier", packageInfo);
        assertEquals("720x1280", info.getScreenResolution());
        assertEquals("stored-c", info.getStoredValueC());
        assertEquals("unknown", info.getStoredValueF());
        assertEquals("2.5", info.getAppVersionName());
        assertEquals("Carrier", info.getNetworkOperator());
        assertEquals("productionStandardRelease", info.getBuildType());
        // The pattern asks for a date, a "T", twelve characters of digits, colons and dots
        // (hh:mm:ss.SSS) and a closing "Z".
        assertTrue(info.getBootTime(), info.getBootTime().matches("\\d{4}-\\d\\d-\\d\\dT[\\d:.]{12}Z"));
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:15");
        assertTrue(info.isEmulator());

        // The arguments are block count, free blocks and available blocks; sizes come out in units
        // of ShadowStatFs.BLOCK_SIZE.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 20, 10);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 50, 20, 10);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Long.valueOf(100L * ShadowStatFs.BLOCK_SIZE), info.getDataStorageTotal());
        assertEquals(Long.valueOf(50L * ShadowStatFs.BLOCK_SIZE), info.getExternalStorageTotal());
        // Available space follows the available blocks (10), not the free ones (20).
        assertEquals(Long.valueOf(10L * ShadowStatFs.BLOCK_SIZE), info.getExternalStorageAvailable());
        // Once external storage is no longer mounted, the available size is null rather than a
        // number.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertNull(info.getExternalStorageAvailable());

        // Nulls stand in for each optional fact, so the getters must pass null through without a
        // fallback.
        DeviceInfo bare = new DeviceInfo(SharedPreferencesProvider.open(context), 1.0, new Point(1, 1),
                false, null, false, null, null, null, null);
        assertNull(bare.getAppVersionName());
        assertNull(bare.getNetworkOperator());
    }
}
