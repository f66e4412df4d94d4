/*
 * Common base for platform wrappers. It holds the platform, auth manager, event manager and debug
 * flag passed in by a subclass, answers getPlatform, and gives subclasses logAdEvent for ad_event
 * analytics.
 */
package com.caldevel.android.offerwall.base;

import static com.caldevel.android.offerwall.Constants.AD_FORMAT_OFFER_WALL;
import static com.caldevel.android.offerwall.Constants.EVENT_AD_EVENT;
import static com.caldevel.android.offerwall.Constants.KEY_EVENT;
import static com.caldevel.android.offerwall.Constants.KEY_FORMAT;
import static com.caldevel.android.offerwall.Constants.KEY_PLATFORM;

import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.data.AuthManager;
import com.caldevel.android.offerwall.model.Platform;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseOfferWallWrapper implements IOfferWallWrapper {

  protected final Platform platform;
  protected final AuthManager authManager;
  protected final EventManager eventManager;
  protected final boolean isDebug;

  public BaseOfferWallWrapper(
      Platform platform,
      AuthManager authManager,
      EventManager eventManager,
      boolean isDebug
  ) {
    this.platform = platform;
    this.authManager = authManager;
    this.eventManager = eventManager;
    this.isDebug = isDebug;
  }

  @Override
  public Platform getPlatform() {
    return platform;
  }

  /**
   * Logs under ad_event with the given event name, the offer_wall format and the platform's
   * lowercase value. It uses the platform argument rather than the field, and it adds no session
   * id, unlike the manager's ad_flow events.
   */
  protected void logAdEvent(String event, Platform platform) {
    Map<String, Object> params = new HashMap<>();
    params.put(KEY_EVENT, event);
    params.put(KEY_FORMAT, AD_FORMAT_OFFER_WALL);
    params.put(KEY_PLATFORM, platform.toString());

    eventManager.logEvent(EVENT_AD_EVENT, params);
  }
}
