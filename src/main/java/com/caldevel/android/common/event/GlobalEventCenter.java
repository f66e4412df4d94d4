/*
 * Registration and lookup are synchronized on the class. Delivery happens outside the lock on a
 * copy of the list, so an observer may add or remove observers inside onEvent without disturbing
 * the loop in progress.
 */
package com.caldevel.android.common.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide event bus: observers register per event name, and events are delivered on the main
 * thread to the observers registered when the event is delivered.
 */
public class GlobalEventCenter {
    private static final Map<String, List<IEventObserver>> observers = new HashMap<>();

    public static synchronized void addObserver(String event, IEventObserver observer) {
        // Duplicates are kept: an observer added twice for an event receives that event twice.
        observers.computeIfAbsent(event, key -> new ArrayList<>()).add(observer);
    }

    /**
     * This removes one occurrence from every event's list. An observer added twice for an event
     * stays once, and emptied lists remain in the map.
     */
    public static synchronized void removeObserver(IEventObserver observer) {
        for (List<IEventObserver> list : observers.values()) {
            list.remove(observer);
        }
    }

    public static void sendEventOnMainThread(String event) {
        sendEventOnMainThread(event, null);
    }

    public static void sendEventOnMainThread(String event, Bundle data) {
        // Delivery is always posted, even when called from the main thread, so observers never run
        // synchronously inside sendEventOnMainThread.
        new Handler(Looper.getMainLooper()).post(() -> {
            List<IEventObserver> targets;
            synchronized (GlobalEventCenter.class) {
                List<IEventObserver> list = observers.get(event);
                // An event with no registrations yields an empty list, and nothing is delivered.
                targets = list == null ? new ArrayList<>() : new ArrayList<>(list);
            }
            for (IEventObserver observer : targets) {
                observer.onEvent(event, data);
            }
        });
    }
}
