/*
 * The contract each platform adapter fulfils for the manager: set up, follow activity resume and
 * pause, prepare and show a wall for a product, report whether it can show now, and name its
 * Platform.
 */
package com.caldevel.android.offerwall.base;

import android.app.Activity;
import android.content.Context;

import com.caldevel.android.offerwall.model.Platform;

public interface IOfferWallWrapper {

  void init(Activity activity);

  void onActivityResume(Activity activity);

  void onActivityPause(Activity activity);

  void prepare(Activity activity, String productId);

  void show(Activity activity, String productId);

  boolean isAvailable(Context context, String productId);

  Platform getPlatform();
}
