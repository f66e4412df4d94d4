// Stand-in for the OkSpin SDK's WebView pool: reusable controllers, and ones handed over by id.
package com.jalvivik.ok.gp.web;

import android.app.ActivityThread;

import com.jalvivik.ok.gp.code.MainThreadDispatcher;
import com.jalvivik.ok.gp.code.PlacementManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Used on the main thread only. */
public class WebControllerPool {

    private static final WebControllerPool INSTANCE = new WebControllerPool();

    private final List<WebController> idle = new ArrayList<>();
    private final Map<String, WebController> registered = new HashMap<>();

    public static WebControllerPool getInstance() {
        return INSTANCE;
    }

    /**
     * An idle controller, or a new one on the application context; null for a placement OkSpin
     * does not know.
     */
    public WebController acquire(String placementId) {
        PlacementManager manager = MainThreadDispatcher.Singleton.placementManager;
        if (manager == null || !manager.getPlacementMap().containsKey(placementId)) {
            return null;
        }
        return idle.isEmpty() ? new WebController(ActivityThread.currentApplication(), placementId)
                : idle.remove(idle.size() - 1);
    }

    /** Registers the controller under a new id for get. */
    public String register(WebController controller) {
        String id = UUID.randomUUID().toString();
        registered.put(id, controller);
        return id;
    }

    /**
     * The controller registered under wvId, or null. It is handed over once, since its host
     * destroys its WebView when done.
     */
    public WebController get(String wvId) {
        return registered.remove(wvId);
    }

    void release(WebController controller) {
        if (!idle.contains(controller)) {
            idle.add(controller);
        }
    }
}
