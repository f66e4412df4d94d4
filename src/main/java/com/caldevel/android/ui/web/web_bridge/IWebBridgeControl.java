package com.caldevel.android.ui.web.web_bridge;

/** One bridge call from the page, ready to run. */
public interface IWebBridgeControl {

    /**
     * Runs the call. Its arguments are read from the link when this runs.
     */
    void onStart();
}
