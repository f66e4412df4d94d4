// Stand-in for the OkSpin SDK's placement registry, keyed by placement id.
package com.jalvivik.ok.gp.code;

import java.util.HashMap;
import java.util.Map;

public class PlacementManager {

    private final Map<String, PlacementInfo> placementMap = new HashMap<>();

    public Map<String, PlacementInfo> getPlacementMap() {
        return placementMap;
    }
}
