// Stand-in for the OkSpin SDK's event reporter: forwards page shows and failures to the listener.
package com.jalvivik.ok.gp.code;

import com.jalvivik.ok.gp.OkSpin;
import com.jalvivik.ok.gp.utils.Error;

public class EventReporter {

    public static void reportInteractiveShown(String placementId) {
        OkSpin.SpinListener listener = OkSpin.getListener();
        if (listener != null) listener.onInteractiveOpen(placementId);
    }

    public static void reportOfferWallShown(String placementId) {
        OkSpin.SpinListener listener = OkSpin.getListener();
        if (listener != null) listener.onOfferWallOpen(placementId);
    }

    public static void reportGSpaceShown(String placementId) {
        OkSpin.SpinListener listener = OkSpin.getListener();
        if (listener != null) listener.onGSpaceOpen(placementId);
    }

    public static void reportInteractiveFailed(String placementId, Error error) {
        OkSpin.SpinListener listener = OkSpin.getListener();
        if (listener != null) listener.onInteractiveOpenFailed(placementId, error);
    }

    public static void reportOfferWallFailed(String placementId, Error error) {
        OkSpin.SpinListener listener = OkSpin.getListener();
        if (listener != null) listener.onOfferWallOpenFailed(placementId, error);
    }

    public static void reportGSpaceFailed(String placementId, Error error) {
        OkSpin.SpinListener listener = OkSpin.getListener();
        if (listener != null) listener.onGSpaceOpenFailed(placementId, error);
    }
}
