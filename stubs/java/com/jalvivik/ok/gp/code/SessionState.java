// Stand-in for the OkSpin SDK's session state: which placements are on screen.
package com.jalvivik.ok.gp.code;

import java.util.HashSet;
import java.util.Set;

public enum SessionState {
    Singleton;

    private final Set<String> showing = new HashSet<>();

    public void setShowing(String placementId, boolean isShowing) {
        if (isShowing) {
            showing.add(placementId);
        } else {
            showing.remove(placementId);
        }
    }
}
