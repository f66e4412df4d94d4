/*
 * Coordinates offer walls across platforms. A registered IOfferWallFactory builds the wrappers;
 * lifecycle calls fan out to all of them, and prepare and show requests go to the wrapper for one
 * Platform. Each show attempt is logged as ad_flow events that share one random session id: start,
 * then either impression or ad_unavailable. registerOfferWallFactory must run before
 * prepareOfferWall or showOfferWallIfApplicable, because they use the factory without a null
 * check. init and the lifecycle methods do nothing until a factory is registered.
 */
package com.caldevel.android.offerwall;

import static com.caldevel.android.offerwall.Constants.AD_FLOW_AD_UNAVAILABLE;
import static com.caldevel.android.offerwall.Constants.AD_FLOW_IMPRESSION;
import static com.caldevel.android.offerwall.Constants.AD_FLOW_START;
import static com.caldevel.android.offerwall.Constants.AD_FORMAT_OFFER_WALL;
import static com.caldevel.android.offerwall.Constants.EVENT_AD_FLOW;
import static com.caldevel.android.offerwall.Constants.KEY_AD_SESSION_ID;
import static com.caldevel.android.offerwall.Constants.KEY_FLOW_STEP;
import static com.caldevel.android.offerwall.Constants.KEY_FORMAT;
import static com.caldevel.android.offerwall.Constants.KEY_PLATFORM;

import android.app.Activity;
import android.content.Context;

import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.data.AuthManager;
import com.caldevel.android.offerwall.base.IOfferWallFactory;
import com.caldevel.android.offerwall.base.IOfferWallWrapper;
import com.caldevel.android.offerwall.model.Platform;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class OfferWallManager {

  private final AuthManager authManager;
  private final EventManager eventManager;
  private final boolean isDebug;

  /**
   * Null until registerOfferWallFactory runs.
   */
  private IOfferWallFactory offerWallFactory;

  public OfferWallManager(
      AuthManager authManager,
      EventManager eventManager,
      boolean isDebug) {

    this.authManager = authManager;
    this.eventManager = eventManager;
    this.isDebug = isDebug;
  }

  /**
   * Stores the factory and has it build its wrappers with this manager's auth manager, event
   * manager and debug flag; a second call replaces the stored factory.
   */
  public void registerOfferWallFactory(IOfferWallFactory offerWallFactory) {
    this.offerWallFactory = offerWallFactory;

    offerWallFactory.createOfferWallWrappers(authManager, eventManager, isDebug);
  }

  /**
   * Initializes each wrapper in the factory's list order; with no factory registered this is a
   * no-op.
   */
  public void init(Activity activity) {
    if (offerWallFactory != null) {
      List<IOfferWallWrapper> wrappers = offerWallFactory.getAllOfferWallWrappers();

      for (IOfferWallWrapper wrapper : wrappers) {
        wrapper.init(activity);
      }
    }
  }

  public void onActivityResume(Activity activity) {
    if (offerWallFactory != null) {
      List<IOfferWallWrapper> wrappers = offerWallFactory.getAllOfferWallWrappers();

      for (IOfferWallWrapper wrapper : wrappers) {
        wrapper.onActivityResume(activity);
      }
    }
  }

  public void onActivityPause(Activity activity) {
    if (offerWallFactory != null) {
      List<IOfferWallWrapper> wrappers = offerWallFactory.getAllOfferWallWrappers();

      for (IOfferWallWrapper wrapper : wrappers) {
        wrapper.onActivityPause(activity);
      }
    }
  }

  public void prepareOfferWall(Activity activity, Platform platform, String productId) {
    // Does no work when the activity is already destroyed.
    if (activity.isDestroyed()) {
      return;
    }

    // Null when the factory has no wrapper for this platform, and then nothing happens.
    IOfferWallWrapper offerWallWrapper = offerWallFactory.getOfferWallWrapper(platform);

    if (offerWallWrapper != null) {
      offerWallWrapper.prepare(activity, productId);
    }
  }

  /**
   * Returns true when the wrapper reported the wall available and show was requested, false
   * otherwise. Example: for TAPJOY with no wall ready, start and then ad_unavailable are logged
   * with the same id, and prepare is called on the wrapper.
   */
  public boolean showOfferWallIfApplicable(Activity activity, Platform platform, String productId) {
    // One id per attempt ties its start event to the impression or unavailable event that follows
    // it.
    String adSessionId = UUID.randomUUID().toString();
    logStartFlow(adSessionId, platform);

    if (isOfferWallAvailable(activity, platform, productId)) {
      logImpressionFlow(adSessionId, platform);

      // The impression is logged before the wrapper's show is called.
      showOfferWall(activity, platform, productId);
      return true;
    }

    // On a miss the wrapper is asked to prepare for this product before the unavailable event is
    // logged.
    prepareOfferWall(activity, platform, productId);

    logUnavailableFlow(adSessionId, platform);
    return false;
  }

  private void showOfferWall(Activity activity, Platform platform, String productId) {
    if (activity.isDestroyed()) {
      return;
    }

    IOfferWallWrapper offerWallWrapper = offerWallFactory.getOfferWallWrapper(platform);

    if (offerWallWrapper != null) {
      offerWallWrapper.show(activity, productId);
    }
  }

  /**
   * A platform with no wrapper counts as unavailable rather than raising an error.
   */
  private boolean isOfferWallAvailable(Context context, Platform platform, String productId) {
    IOfferWallWrapper offerWallWrapper = offerWallFactory.getOfferWallWrapper(platform);

    return offerWallWrapper != null && offerWallWrapper.isAvailable(context, productId);
  }

  /**
   * The three log helpers build the same four-key map and differ only in the flow_step value; the
   * platform goes in as its lowercase toString value, such as iron_source.
   */
  private void logUnavailableFlow(String adSessionId, Platform platform) {
    Map<String, Object> params = new HashMap<>();
    params.put(KEY_FLOW_STEP, AD_FLOW_AD_UNAVAILABLE);
    params.put(KEY_FORMAT, AD_FORMAT_OFFER_WALL);
    params.put(KEY_PLATFORM, platform.toString());
    params.put(KEY_AD_SESSION_ID, adSessionId);

    eventManager.logEvent(EVENT_AD_FLOW, params);
  }

  private void logImpressionFlow(String adSessionId, Platform platform) {
    Map<String, Object> params = new HashMap<>();
    params.put(KEY_FLOW_STEP, AD_FLOW_IMPRESSION);
    params.put(KEY_FORMAT, AD_FORMAT_OFFER_WALL);
    params.put(KEY_PLATFORM, platform.toString());
    params.put(KEY_AD_SESSION_ID, adSessionId);

    eventManager.logEvent(EVENT_AD_FLOW, params);
  }

  private void logStartFlow(String adSessionId, Platform platform) {
    Map<String, Object> params = new HashMap<>();
    params.put(KEY_FLOW_STEP, AD_FLOW_START);
    params.put(KEY_FORMAT, AD_FORMAT_OFFER_WALL);
    params.put(KEY_PLATFORM, platform.toString());
    params.put(KEY_AD_SESSION_ID, adSessionId);

    eventManager.logEvent(EVENT_AD_FLOW, params);
  }
}
