/*
 * Holds a fixed session id and extra, a replaceable AdConfig and a status that callers advance.
 * The ad info, timeout, placement and format getters read through to the current config, so after
 * setAdConfig they all reflect the new one.
 */
package com.caldevel.android.ad.base;

import com.caldevel.android.models.AdConfig;
import com.caldevel.android.models.AdInfo;

import java.util.List;

/**
 * One request for an ad of a placement: its config, the caller's extra and where it stands.
 */
public class AdSession {

    public enum AdStatus {
        IDLE, LOADING, LOAD_FAILED, PLAYING
    }

    private final String sessionId;
    private final String extra;
    private AdConfig adConfig;
    /**
     * Starts IDLE; nothing in this class changes it, so callers set each later state.
     */
    private AdStatus adStatus = AdStatus.IDLE;

    public AdSession(String sessionId, AdConfig adConfig, String extra) {
        this.sessionId = sessionId;
        this.adConfig = adConfig;
        this.extra = extra;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getExtra() {
        return extra;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public AdStatus getAdStatus() {
        return adStatus;
    }

    public void setAdStatus(AdStatus adStatus) {
        this.adStatus = adStatus;
    }

    /**
     * Throws NullPointerException when the session holds a null config; the same holds for the
     * three getters below.
     */
    public List<AdInfo> getAdInfos() {
        return adConfig.adInfos();
    }

    public long getTimeoutInMillis() {
        return adConfig.timeoutInMillis();
    }

    public String getPlacement() {
        return adConfig.placement();
    }

    public String getFormat() {
        return adConfig.format();
    }
}
