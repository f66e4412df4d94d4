package com.caldevel.android.models;

import com.google.auto.value.AutoValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ad setup of one placement as the API serves it; adInfos are in priority order.
 */
@AutoValue
public abstract class AdConfig {

    public abstract String placement();

    public abstract String format();

    public abstract List<AdInfo> adInfos();

    public abstract long expiredPeriodInMillis();

    public abstract int pollIntervalSeconds();

    public abstract long timeoutInMillis();

    /**
     * A config with no ad infos, so nothing is loaded for it.
     */
    public static AdConfig createEmptyAdConfig(String placement, String format) {
        // The zero expiry, poll interval and timeout go with the empty list; they are never read
        // as real settings for this placement.
        return new AutoValue_AdConfig(placement, format, Collections.<AdInfo>emptyList(), 0, 0, 0);
    }

    /**
     * Parses {"placement", "format", "expired_period_in_millis", "poll_interval_seconds",
     * "timeout_in_millis", "ad_infos": [{"platform", "unit_id"}]}; missing fields are empty or 0.
     */
    public static AdConfig fromJson(String json) throws JSONException {
        // Text that is not a JSON object throws JSONException here.
        JSONObject object = new JSONObject(json);
        JSONArray array = object.optJSONArray("ad_infos");
        List<AdInfo> adInfos = new ArrayList<>();
        // A missing or non-array "ad_infos" leaves the list empty, but an item that is not an
        // object still throws JSONException.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            adInfos.add(AdInfo.create(item.optString("platform"), item.optString("unit_id")));
        }
        // Wrapped unmodifiable so callers cannot reorder or edit the priority list.
        return new AutoValue_AdConfig(object.optString("placement"), object.optString("format"),
                Collections.unmodifiableList(adInfos), object.optLong("expired_period_in_millis"),
                object.optInt("poll_interval_seconds"), object.optLong("timeout_in_millis"));
    }
}
