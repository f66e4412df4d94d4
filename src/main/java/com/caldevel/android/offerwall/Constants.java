/*
 * Shared string keys and values for analytics events: the event names, the parameter keys of their
 * maps, the flow steps of one offer-wall show attempt, and the single ad format tag.
 */
package com.caldevel.android.offerwall;

public interface Constants {

  String EVENT_AD_EVENT = "ad_event";
  String EVENT_AD_LOAD_START = "ad_load_start";
  String EVENT_AD_LOAD_SUCCESS = "ad_load_success";
  String EVENT_AD_LOAD_FAILURE = "ad_load_failure";
  String EVENT_AD_FLOW = "ad_flow";

  String KEY_EVENT = "event";
  String KEY_FORMAT = "format";
  String KEY_PLATFORM = "platform";
  String KEY_FLOW_STEP = "flow_step";
  String KEY_AD_SESSION_ID = "ad_session_id";

  String AD_FLOW_START = "start";
  String AD_FLOW_IMPRESSION = "impression";
  String AD_FLOW_AD_UNAVAILABLE = "ad_unavailable";

  String AD_FORMAT_OFFER_WALL = "offer_wall";
}
