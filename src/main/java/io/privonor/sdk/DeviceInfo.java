/*
 * Supplies device, app and runtime facts to the core network layer through the DeviceInfoSource
 * interface. The ten constructor arguments are stored once in final fields and returned as they
 * are or lightly converted, while the remaining values are read afresh on every call from Build,
 * Runtime, Environment, StatFs, the default locale and time zone, and the preference store.
 * Several getters return null when the data is absent or the device runs an API level below Jelly
 * Bean MR2.
 */
package io.privonor.sdk;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import io.privonor.core.net.DeviceInfoSource;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

class DeviceInfo implements DeviceInfoSource {

    final String mDeviceId;
    final CharSequence mNetworkOperator;

    /**
     * Only keys "c" and "f" are read from it, each falling back to "unknown" when unset.
     */
    final SharedPreferencesProvider.PreferenceStore mPreferences;
    /**
     * Must be non-null: the width, height and resolution getters dereference it without a check.
     */
    final Point mScreenSize;
    final boolean mDebugMode;
    final boolean mLimitAdTracking;
    final double mDensity;
    final String mAppName;
    final PackageInfo mPackageInfo;
    final String mSdkVersion;

    /**
     * Every argument is stored unchanged with no null checks, so a null preference store or
     * display size only fails later, in the getter that uses it.
     */
    DeviceInfo(SharedPreferencesProvider.PreferenceStore preferences,
               double density,
               Point displayResolution,
               boolean debugMode,
               String deviceId,
               boolean limitAdTracking,
               String appName,
               String sdkVersion,
               CharSequence networkOperator,
               PackageInfo packageInfo) {
        mDensity = density;
        mPreferences = preferences;
        mScreenSize = displayResolution;
        mDebugMode = debugMode;
        mDeviceId = deviceId;
        mLimitAdTracking = limitAdTracking;
        mAppName = appName;
        mSdkVersion = sdkVersion;
        mNetworkOperator = networkOperator;
        mPackageInfo = packageInfo;
    }

    @Override
    public String getAppVersionName() {
        // A missing PackageInfo yields null rather than an exception.
        if (mPackageInfo != null) {
            return mPackageInfo.versionName;
        }
        return null;
    }

    @Override
    public String getAppName() {
        return mAppName;
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public Long getFreeMemory() {
        // Runtime figures describe this process's Java heap, not device RAM: free space inside the
        // current heap here, the current heap size in getTotalMemory and the heap ceiling in
        // getMaxMemory.
        return Runtime.getRuntime().freeMemory();
    }

    @Override
    public String getDeviceId() {
        return mDeviceId;
    }

    @Override
    public String getDeviceBrand() {
        // Returns the same value as getBrand; getDeviceModel likewise mirrors getModel.
        return Build.BRAND;
    }

    @Override
    public String getSdkClassName() {
        return SdkMarker.class.getCanonicalName();
    }

    @Override
    public String getBuildType() {
        // The result is the same fixed text on every call; nothing about the running build is
        // read.
        String buildType = "r".toUpperCase() + "elease";
        return "productionStandard" + buildType;
    }

    @Override
    public int getScreenWidth() {
        return mScreenSize.x;
    }

    @Override
    public String getSdkVersion() {
        return mSdkVersion;
    }

    @Override
    public String getStoredValueC() {
        return mPreferences.getString("c", "unknown");
    }

    @Override
    public Boolean getLimitAdTracking() {
        // The primitive is boxed, so this Boolean is never null; the same holds for getDebugMode
        // and getDensity.
        return mLimitAdTracking;
    }

    @Override
    public String getScreenResolution() {
        // Width first, for example a 1080 by 1920 display gives "1080x1920".
        return mScreenSize.x + "x" + mScreenSize.y;
    }

    @Override
    public String getNetworkOperator() {
        return mNetworkOperator != null ? mNetworkOperator.toString() : null;
    }

    @Override
    public Boolean getDebugMode() {
        return mDebugMode;
    }

    @Override
    public Long getExternalStorageAvailable() {
        Long result = null;
        // Null is returned below API 18 or when external storage is not mounted, because the
        // long-valued StatFs getters need API 18.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                final File path = Environment.getExternalStorageDirectory();
                final StatFs stat = new StatFs(path.getPath());
                final long blockSize = stat.getBlockSizeLong();
                final long availableBlocks = stat.getAvailableBlocksLong();
                // Available bytes are block size times free blocks, for example 4096 × 250,000 =
                // 1,024,000,000.
                result = blockSize * availableBlocks;
            }
        }
        return result;
    }

    @Override
    public String getAbi() {
        return Build.CPU_ABI;
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public Double getDensity() {
        return mDensity;
    }

    @Override
    public String getStoredValueF() {
        return mPreferences.getString("f", "unknown");
    }

    @Override
    public String getBootTime() {
        // Wall-clock now minus time since boot gives the wall-clock boot instant, for example
        // 1,000,000 − 400,000 = 600,000 ms.
        return TimeFormatter.format(System.currentTimeMillis() - SystemClock.elapsedRealtime());
    }

    @Override
    public Long getTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    @Override
    public String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    @Override
    public Long getMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    @Override
    public Boolean isEmulator() {
        // The match is case-sensitive, so only the lowercase substring counts as an emulator.
        return Build.FINGERPRINT.contains("generic");
    }

    @Override
    public String getLocale() {
        return Locale.getDefault().toString();
    }

    @Override
    public Long getDataStorageTotal() {
        // Unlike the external storage getters, the data directory is queried without a mount
        // check, since it is always internal.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return null;
        } else {
            final File path = Environment.getDataDirectory();
            final StatFs stat = new StatFs(path.getPath());
            final long blockSize = stat.getBlockSizeLong();
            final long totalBlocks = stat.getBlockCountLong();
            // Total bytes are block size times all blocks, whether or not they are free.
            return blockSize * totalBlocks;
        }
    }

    @Override
    public Long getUniqueId() {
        return DeviceIdentity.getUniqueId();
    }

    @Override
    public String getBuildId() {
        return Build.ID;
    }

    @Override
    public int getScreenHeight() {
        return mScreenSize.y;
    }

    @Override
    public Integer getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    @Override
    public Long getExternalStorageTotal() {
        Long result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Same gating as getExternalStorageAvailable, but counts every block instead of only
            // the available ones.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                final File path = Environment.getExternalStorageDirectory();
                final StatFs stat = new StatFs(path.getPath());
                final long blockSize = stat.getBlockSizeLong();
                final long totalBlocks = stat.getBlockCountLong();
                result = blockSize * totalBlocks;
            }
        }
        return result;

    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }
}
