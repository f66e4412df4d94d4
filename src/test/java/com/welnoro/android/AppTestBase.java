/*
 * Shared harness for the app tests: one API server replacement per test class, with the app
 * pointed at it before each test. It also supplies helpers that launch the home screen and talk to
 * its WebView. Tests call launch() first, because activity, home and webView stay null until then,
 * and bridge() and lastJs() read webView. Helpers that trigger app work idle the main looper
 * afterwards, so posted callbacks have run before the assertions.
 */
package com.welnoro.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.caldevel.android.data.CommonPreferencesManager;
import com.caldevel.android.stub.server.ApiServer;
import com.welnoro.android.ui.MainActivity;
import com.welnoro.android.ui.home.HomeFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Runs the app as Android joins it: the manifest's application, the launcher activity and the home
 * page's WebView, against the API server replacement on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static so that one server serves every test in the class; the class-level hooks start and
     * stop it.
     */
    protected static ApiServer server;

    protected Application app;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected HomeFragment home;
    protected WebView webView;

    @BeforeClass
    public static void startServer() throws IOException {
        server = ApiServer.start(new File("stubs/api-server-data.json"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test, so the API root is in place before launch() creates the activity.
        new CommonPreferencesManager(app).setApiRoot(server.url());
    }

    @After
    public void closeActivity() {
        // Null when the test never launched; only the controller from the most recent launch() is
        // torn down here.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected void launch() {
        // setup() drives MainActivity to resumed; the fragment and WebView are looked up only
        // after idling, so posted fragment work has finished.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        webView = home.requireView().findViewById(com.caldevel.android.base.R.id.web_view);
    }

    /** Loads a bridge link on the home page through its WebView's client, as the page would. */
    protected boolean bridge(String methodAndQuery) {
        boolean consumed = shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "mathhero://" + methodAndQuery);
        idle();
        return consumed;
    }

    protected String lastJs() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    protected static List<String> events() {
        // Message text of each log entry under the EventManager tag, which the tests match against
        // lines like "firebase open {}".
        return ShadowLog.getLogsForTag("EventManager").stream().map(log -> log.msg)
                .collect(Collectors.toList());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until background work has posted back and the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to 10 seconds, idling each round so results posted from other
        // threads run; the condition is checked at least once, and the assertion fails with "timed
        // out" once the deadline passes.
        long deadline = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            idle();
        }
    }
}
