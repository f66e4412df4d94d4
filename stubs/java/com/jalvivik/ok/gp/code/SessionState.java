// Stand-in for the OkSpin SDK's session state.
package com.jalvivik.ok.gp.code;

public enum SessionState {
    Singleton;

    public void setShowing(String placementId, boolean isShowing) {
    }
}
