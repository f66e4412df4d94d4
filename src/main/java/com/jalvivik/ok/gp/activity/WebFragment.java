/*
 * Hosts a WebPageController in fragment mode, so the page gets no float button, back handling or
 * activity finishing. The controller is built from the fragment's arguments in onCreateView, loads
 * its pooled page in onStart, and follows the fragment's pause, resume and destroy calls.
 */
package com.jalvivik.ok.gp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jalvivik.ok.gp.code.WebLogger;

public class WebFragment extends Fragment {
    private WebPageController mViewController;

    private static final String KEY_PLACEMENT = "PlacementId";

    /**
     * Only the placement id is stored; WebPageController.readArguments reads it back under the
     * same PlacementId key.
     */
    public static WebFragment newInstance(String placementId) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PLACEMENT, placementId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view created again, e.g. back from the back stack, replaces the controller, so the
        // previous one hands its pooled page back first.
        if (mViewController != null) {
            mViewController.destroy();
        }
        mViewController = new WebPageController(getActivity(), true);
        mViewController.readArguments(getArguments());
        return mViewController.getContainer();
    }

    @Override
    public void onDestroy() {
        WebLogger.debug("SpinWebFragment onDestroy");
        if (mViewController != null) {
            mViewController.destroy();
        }
        super.onDestroy();
    }

    /**
     * Results are not delivered here by the framework; the host must call this, and only request
     * code 10000002 reaches the web controller.
     */
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        if (mViewController != null) {
            mViewController.onFragmentResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        WebLogger.debug("SpinWebFragment onPause");
        if (mViewController != null) {
            mViewController.onActivityPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        WebLogger.debug("SpinWebFragment onResume");
        if (mViewController != null) {
            mViewController.resumeWeb();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        WebLogger.debug("SpinWebFragment onStart");
        // Called on every start, but loadWebView does nothing once a controller is acquired, so
        // only the first start after onCreateView loads the page.
        mViewController.loadWebView();
    }
}
