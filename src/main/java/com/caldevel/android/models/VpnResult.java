package com.caldevel.android.models;

import com.google.auto.value.AutoValue;

/** Outcome of the VPN check: whether a VPN carries the traffic, and which check said so and why. */
@AutoValue
public abstract class VpnResult {

    public abstract boolean isUsingVpn();

    public abstract String message();

    /**
     * A null message is rejected by AutoValue with NullPointerException.
     */
    public static VpnResult create(boolean isUsingVpn, String message) {
        return new AutoValue_VpnResult(isUsingVpn, message);
    }
}
