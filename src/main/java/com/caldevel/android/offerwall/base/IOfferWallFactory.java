/*
 * Builds and hands out offer-wall wrappers. createOfferWallWrappers runs first; the manager treats
 * a null lookup result as no wrapper, and it uses the full list for lifecycle fan-out.
 */
package com.caldevel.android.offerwall.base;

import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.data.AuthManager;
import com.caldevel.android.offerwall.model.Platform;

import java.util.List;

public interface IOfferWallFactory {

  void createOfferWallWrappers(
    AuthManager authManager,
    EventManager eventManager,
    boolean isDebug
  );

  IOfferWallWrapper getOfferWallWrapper(Platform platform);

  List<IOfferWallWrapper> getAllOfferWallWrappers();
}
