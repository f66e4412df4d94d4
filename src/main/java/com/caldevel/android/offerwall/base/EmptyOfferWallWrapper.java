/*
 * Wrapper that does nothing: it reports Platform.INVALID, ignores every lifecycle, prepare and
 * show call, and always reports unavailable. A manager routed to it logs start, then
 * ad_unavailable, and shows nothing.
 */
package com.caldevel.android.offerwall.base;

import android.app.Activity;
import android.content.Context;

import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.data.AuthManager;
import com.caldevel.android.offerwall.model.Platform;

public class EmptyOfferWallWrapper extends BaseOfferWallWrapper {

  public EmptyOfferWallWrapper(
    AuthManager authManager,
    EventManager eventManager,
    boolean isDebug
  ) {
    // Fixed to INVALID, the same value Platform.fromString returns for an unknown name.
    super(Platform.INVALID, authManager, eventManager, isDebug);
  }

  @Override
  public void init(Activity activity) {}

  @Override
  public void onActivityResume(Activity activity) {}

  @Override
  public void onActivityPause(Activity activity) {}

  @Override
  public void prepare(Activity activity, String productId) {}

  @Override
  public void show(Activity activity, String productId) {}

  @Override
  public boolean isAvailable(Context context, String productId) {
    return false;
  }
}
