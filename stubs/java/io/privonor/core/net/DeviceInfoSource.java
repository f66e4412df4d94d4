// Stand-in for the Privonor SDK's device-facts interface, as DeviceInfo implements it.
package io.privonor.core.net;

public interface DeviceInfoSource {

    String getAppVersionName();
    String getAppName();
    String getBrand();
    Long getFreeMemory();
    String getDeviceId();
    String getDeviceBrand();
    String getSdkClassName();
    String getBuildType();
    int getScreenWidth();
    String getSdkVersion();
    String getStoredValueC();
    Boolean getLimitAdTracking();
    String getScreenResolution();
    String getNetworkOperator();
    Boolean getDebugMode();
    Long getExternalStorageAvailable();
    String getAbi();
    String getModel();
    Double getDensity();
    String getStoredValueF();
    String getBootTime();
    Long getTotalMemory();
    String getTimeZoneId();
    Long getMaxMemory();
    Boolean isEmulator();
    String getLocale();
    Long getDataStorageTotal();
    Long getUniqueId();
    String getBuildId();
    int getScreenHeight();
    Integer getCpuCount();
    Long getExternalStorageTotal();
    String getDeviceModel();
}
