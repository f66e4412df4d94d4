/*
 * Immutable implementation of GlobalOfferWallConfig holding eight nullable strings. It can be
 * built only through the nested Builder, because the constructor is private. equals, hashCode and
 * toString all cover the same eight values in the same order. equals accepts any
 * GlobalOfferWallConfig and compares through its accessors, so instances compare by content.
 */
package com.caldevel.android.offerwall.model;

final class AutoValue_GlobalOfferWallConfig extends GlobalOfferWallConfig {

  /**
   * Fields may be null: neither the setters nor build check them, and equals and hashCode handle
   * null explicitly.
   */
  private final String tapjoySdkHash;
  private final String privonorSdkHash;
  private final String okSpinAppKey;
  private final String fyberAppId;
  private final String fyberSecurityToken;
  private final String pollfishAppKey;
  private final String ironSourceAppKey;
  private final String ayetAppKey;

  /**
   * Reached only from Builder.build, which passes every field whether or not it was set.
   */
  private AutoValue_GlobalOfferWallConfig(
      String tapjoySdkHash,
      String privonorSdkHash,
      String okSpinAppKey,
      String fyberAppId,
      String fyberSecurityToken,
      String pollfishAppKey,
      String ironSourceAppKey,
      String ayetAppKey) {
    this.tapjoySdkHash = tapjoySdkHash;
    this.privonorSdkHash = privonorSdkHash;
    this.okSpinAppKey = okSpinAppKey;
    this.fyberAppId = fyberAppId;
    this.fyberSecurityToken = fyberSecurityToken;
    this.pollfishAppKey = pollfishAppKey;
    this.ironSourceAppKey = ironSourceAppKey;
    this.ayetAppKey = ayetAppKey;
  }

  @Override
  public String tapjoySdkHash() {
    return tapjoySdkHash;
  }

  @Override
  public String privonorSdkHash() {
    return privonorSdkHash;
  }

  @Override
  public String okSpinAppKey() {
    return okSpinAppKey;
  }

  @Override
  public String fyberAppId() {
    return fyberAppId;
  }

  @Override
  public String fyberSecurityToken() {
    return fyberSecurityToken;
  }

  @Override
  public String pollfishAppKey() {
    return pollfishAppKey;
  }

  @Override
  public String ironSourceAppKey() {
    return ironSourceAppKey;
  }

  @Override
  public String ayetAppKey() {
    return ayetAppKey;
  }

  /**
   * Prints every value in declaration order, including fyberSecurityToken; an unset value appears
   * as null.
   */
  @Override
  public String toString() {
    return "GlobalOfferWallConfig{"
        + "tapjoySdkHash=" + tapjoySdkHash + ", "
        + "privonorSdkHash=" + privonorSdkHash + ", "
        + "okSpinAppKey=" + okSpinAppKey + ", "
        + "fyberAppId=" + fyberAppId + ", "
        + "fyberSecurityToken=" + fyberSecurityToken + ", "
        + "pollfishAppKey=" + pollfishAppKey + ", "
        + "ironSourceAppKey=" + ironSourceAppKey + ", "
        + "ayetAppKey=" + ayetAppKey
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against the abstract type rather than this class, so any GlobalOfferWallConfig with
    // equal values matches. Two values count as equal when both are null, or when equals on this
    // side holds.
    if (o instanceof GlobalOfferWallConfig) {
      GlobalOfferWallConfig that = (GlobalOfferWallConfig) o;
      return (this.tapjoySdkHash == null ? that.tapjoySdkHash() == null : this.tapjoySdkHash.equals(that.tapjoySdkHash()))
          && (this.privonorSdkHash == null ? that.privonorSdkHash() == null : this.privonorSdkHash.equals(that.privonorSdkHash()))
          && (this.okSpinAppKey == null ? that.okSpinAppKey() == null : this.okSpinAppKey.equals(that.okSpinAppKey()))
          && (this.fyberAppId == null ? that.fyberAppId() == null : this.fyberAppId.equals(that.fyberAppId()))
          && (this.fyberSecurityToken == null ? that.fyberSecurityToken() == null : this.fyberSecurityToken.equals(that.fyberSecurityToken()))
          && (this.pollfishAppKey == null ? that.pollfishAppKey() == null : this.pollfishAppKey.equals(that.pollfishAppKey()))
          && (this.ironSourceAppKey == null ? that.ironSourceAppKey() == null : this.ironSourceAppKey.equals(that.ironSourceAppKey()))
          && (this.ayetAppKey == null ? that.ayetAppKey() == null : this.ayetAppKey.equals(that.ayetAppKey()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying the running value by 1000003 and XORing in the
    // field's hash, with null hashing to 0; int overflow wraps silently. Example with only
    // tapjoySdkHash set to "a" (hash 97): h becomes 1000003, then 1000003 ^ 97 = 999970, and seven
    // more multiply steps follow with XOR 0. Configs that are equal always get equal hashes, as
    // equals requires.
    int h = 1;
    h *= 1000003;
    h ^= (tapjoySdkHash == null) ? 0 : tapjoySdkHash.hashCode();
    h *= 1000003;
    h ^= (privonorSdkHash == null) ? 0 : privonorSdkHash.hashCode();
    h *= 1000003;
    h ^= (okSpinAppKey == null) ? 0 : okSpinAppKey.hashCode();
    h *= 1000003;
    h ^= (fyberAppId == null) ? 0 : fyberAppId.hashCode();
    h *= 1000003;
    h ^= (fyberSecurityToken == null) ? 0 : fyberSecurityToken.hashCode();
    h *= 1000003;
    h ^= (pollfishAppKey == null) ? 0 : pollfishAppKey.hashCode();
    h *= 1000003;
    h ^= (ironSourceAppKey == null) ? 0 : ironSourceAppKey.hashCode();
    h *= 1000003;
    h ^= (ayetAppKey == null) ? 0 : ayetAppKey.hashCode();
    return h;
  }

  /**
   * Mutable builder that collects values through chained setters. Any setter may be skipped, which
   * leaves that value null, and a later call overwrites an earlier one.
   */
  static final class Builder extends GlobalOfferWallConfig.Builder {
    private String tapjoySdkHash;
    private String privonorSdkHash;
    private String okSpinAppKey;
    private String fyberAppId;
    private String fyberSecurityToken;
    private String pollfishAppKey;
    private String ironSourceAppKey;
    private String ayetAppKey;
    @Override
    public GlobalOfferWallConfig.Builder setTapjoySdkHash(String tapjoySdkHash) {
      this.tapjoySdkHash = tapjoySdkHash;
      return this;
    }
    @Override
    public GlobalOfferWallConfig.Builder setPrivonorSdkHash(String privonorSdkHash) {
      this.privonorSdkHash = privonorSdkHash;
      return this;
    }
    @Override
    public GlobalOfferWallConfig.Builder setOkSpinAppKey(String okSpinAppKey) {
      this.okSpinAppKey = okSpinAppKey;
      return this;
    }
    @Override
    public GlobalOfferWallConfig.Builder setFyberAppId(String fyberAppId) {
      this.fyberAppId = fyberAppId;
      return this;
    }
    @Override
    public GlobalOfferWallConfig.Builder setFyberSecurityToken(String fyberSecurityToken) {
      this.fyberSecurityToken = fyberSecurityToken;
      return this;
    }
    @Override
    public GlobalOfferWallConfig.Builder setPollfishAppKey(String pollfishAppKey) {
      this.pollfishAppKey = pollfishAppKey;
      return this;
    }
    @Override
    public GlobalOfferWallConfig.Builder setIronSourceAppKey(String ironSourceAppKey) {
      this.ironSourceAppKey = ironSourceAppKey;
      return this;
    }
    @Override
    public GlobalOfferWallConfig.Builder setAyetAppKey(String ayetAppKey) {
      this.ayetAppKey = ayetAppKey;
      return this;
    }
    @Override
    public GlobalOfferWallConfig build() {
      return new AutoValue_GlobalOfferWallConfig(
          tapjoySdkHash,
          privonorSdkHash,
          okSpinAppKey,
          fyberAppId,
          fyberSecurityToken,
          pollfishAppKey,
          ironSourceAppKey,
          ayetAppKey);
    }
  }

}
