/*
 * Abstract configuration value holding the app keys, ids, hashes and token for the supported ad
 * platforms. builder() returns the concrete builder, whose build yields
 * AutoValue_GlobalOfferWallConfig, and OfferWallContext reads the values through the accessors.
 */
package com.caldevel.android.offerwall.model;

public abstract class GlobalOfferWallConfig {

  public static Builder builder() {
    return new AutoValue_GlobalOfferWallConfig.Builder();
  }

  public abstract String tapjoySdkHash();
  public abstract String privonorSdkHash();
  public abstract String okSpinAppKey();
  public abstract String fyberAppId();
  public abstract String fyberSecurityToken();
  public abstract String pollfishAppKey();
  public abstract String ironSourceAppKey();
  public abstract String ayetAppKey();

  /**
   * Each setter returns the builder for chaining. None is required before build, and an unset
   * value reads back as null.
   */
  public abstract static class Builder {

    public abstract Builder setTapjoySdkHash(String tapjoySdkHash);
    public abstract Builder setPrivonorSdkHash(String privonorSdkHash);
    public abstract Builder setOkSpinAppKey(String okSpinAppKey);
    public abstract Builder setFyberAppId(String fyberAppId);
    public abstract Builder setFyberSecurityToken(String fyberSecurityToken);
    public abstract Builder setPollfishAppKey(String pollfishAppKey);
    public abstract Builder setIronSourceAppKey(String ironSourceAppKey);
    public abstract Builder setAyetAppKey(String ayetAppKey);

    public abstract GlobalOfferWallConfig build();
  }
}
