/*
 * Callback for GlobalEventCenter events, run on the main thread; data may be null.
 */
package com.caldevel.android.common.event;

import android.os.Bundle;

public interface IEventObserver {
    void onEvent(String event, Bundle data);
}
