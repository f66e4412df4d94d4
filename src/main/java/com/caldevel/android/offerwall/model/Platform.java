/*
 * Ad platforms known to the offer-wall code, each with a lowercase name that toString returns and
 * the analytics logs use.
 */
package com.caldevel.android.offerwall.model;

import android.text.TextUtils;

public enum Platform {
  OK_SPIN("ok_spin"),
  PRIVONOR("privonor"),
  TAPJOY("tapjoy"),
  GSPACE("gspace"),
  POLLFISH("pollfish"),
  FYBER("fyber"),
  IRON_SOURCE("iron_source"),
  AYET("ayet"),
  INVALID("invalid");

  private final String value;

  Platform(String value) {
    this.value = value;
  }

  @Override
  public String toString() {
    return value;
  }

  /**
   * Searches the values in order by that name. A null, unknown or differently cased string returns
   * INVALID rather than throwing.
   */
  public static Platform fromString(String value) {
    for (Platform p : Platform.values()) {
      if (TextUtils.equals(p.toString(), value)) {
        return p;
      }
    }

    return INVALID;
  }
}
