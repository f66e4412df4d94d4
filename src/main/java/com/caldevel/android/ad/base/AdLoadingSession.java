/*
 * Holds one status per ad info, indexed in the order of adConfig.adInfos(), plus one status for
 * the whole session; callers read and set them by index.
 */
package com.caldevel.android.ad.base;

import com.caldevel.android.models.AdConfig;
import com.caldevel.android.models.AdInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Load state of each ad info of a session loaded in parallel, and of the session as a whole; all
 * start LOADING.
 */
public class AdLoadingSession {

    public enum AdLoadingStatus {
        LOADING, LOAD_SUCCESS, LOAD_FAILURE
    }

    private final List<AdInfo> adInfos;
    private final AdLoadingStatus[] loadingStatuses;
    private AdLoadingStatus totalStatus = AdLoadingStatus.LOADING;

    public AdLoadingSession(String sessionId, AdConfig adConfig) {
        // The list is kept as the config returned it, so getAdInfos and the status array share one
        // order.
        this.adInfos = adConfig.adInfos();
        // The array has the list's size, so any index outside the ad info list throws
        // ArrayIndexOutOfBoundsException; an empty list gives an empty array.
        this.loadingStatuses = new AdLoadingStatus[adInfos.size()];
        Arrays.fill(loadingStatuses, AdLoadingStatus.LOADING);
    }

    public List<AdInfo> getAdInfos() {
        return adInfos;
    }

    public AdLoadingStatus getLoadingStatus(int index) {
        return loadingStatuses[index];
    }

    public void setLoadingStatus(int index, AdLoadingStatus status) {
        loadingStatuses[index] = status;
    }

    public AdLoadingStatus getTotalStatus() {
        return totalStatus;
    }

    /**
     * The total is not derived from the per-index statuses; callers set it themselves.
     */
    public void setTotalStatus(AdLoadingStatus totalStatus) {
        this.totalStatus = totalStatus;
    }
}
