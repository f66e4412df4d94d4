package com.caldevel.android.models;

import com.google.auto.value.AutoValue;

/**
 * One ad source of a placement: the network ("ad_mob", "pangle", ...) and its unit id.
 */
@AutoValue
public abstract class AdInfo {

    /**
     * AutoValue rejects a null platform or unit id with NullPointerException.
     */
    public static AdInfo create(String platform, String unitId) {
        return new AutoValue_AdInfo(platform, unitId);
    }

    public abstract String platform();

    public abstract String unitId();
}
