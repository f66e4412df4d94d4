/*
 * Bundle keys and the feedback placement name used together by the home screen's login and event
 * flow.
 */
package com.welnoro.android.ui.utils;

public interface Constants {

    String KEY_URL = "url";

    String KEY_PLACEMENT = "placement";
    String KEY_TOKEN = "token";
    String KEY_ACCOUNT_ID = "account_id";
    String PLACEMENT_FEEDBACK = "feedback";
}
