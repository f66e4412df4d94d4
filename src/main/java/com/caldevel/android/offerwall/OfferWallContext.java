/*
 * Process-wide holder for the offer-wall configuration. getInstance lazily creates one shared
 * instance, init stores a GlobalOfferWallConfig on it, and each accessor forwards to the matching
 * value of that config.
 */
package com.caldevel.android.offerwall;

import com.caldevel.android.offerwall.model.GlobalOfferWallConfig;

public class OfferWallContext {

  private GlobalOfferWallConfig globalOfferWallConfig;

  private static OfferWallContext offerWallContext;

  private OfferWallContext() {}

  public static OfferWallContext getInstance() {
    if (offerWallContext == null) {
      offerWallContext = new OfferWallContext();
    }

    return offerWallContext;
  }

  /**
   * Writes to the shared instance, which is this same object because the constructor is private; a
   * later call replaces the earlier config.
   */
  public void init(GlobalOfferWallConfig globalOfferWallConfig) {
    getInstance().globalOfferWallConfig = globalOfferWallConfig;
  }

  /**
   * Each accessor needs init to have run first; before that the field is null and the call throws
   * NullPointerException.
   */
  public String tapjoySdkHash() {
    return globalOfferWallConfig.tapjoySdkHash();
  }

  public String privonorSdkHash() {
    return globalOfferWallConfig.privonorSdkHash();
  }

  public String okSpinAppKey() {
    return globalOfferWallConfig.okSpinAppKey();
  }

  public String fyberAppId() {
    return globalOfferWallConfig.fyberAppId();
  }

  public String fyberSecurityToken() {
    return globalOfferWallConfig.fyberSecurityToken();
  }

  public String pollfishAppKey() {
    return globalOfferWallConfig.pollfishAppKey();
  }

  public String ironSourceAppKey() {
    return globalOfferWallConfig.ironSourceAppKey();
  }

  public String ayetAppKey() {
    return globalOfferWallConfig.ayetAppKey();
  }
}
