/*
 * Boots the app in Robolectric as a device would and reports what the home screen ends up showing.
 * The API server replacement is started and its URL stored as the API root before any activity
 * exists. The manifest's launcher activity is then resumed, and the first WebView in the window is
 * told its page finished. Finally the activity, fragment, toolbar title, URL and cookies are
 * printed, and the rendered window is saved as a PNG.
 */
package com.welnoro.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.caldevel.android.data.CommonPreferencesManager;
import com.caldevel.android.stub.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does (the manifest's application, then its launcher activity) against
 * the API server replacement, prints what the screen holds and saves a screenshot. Not run by
 * `mvn test`; start it with `mvn -B test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(new File("stubs/api-server-data.json"));
        try {
            Application application = RuntimeEnvironment.getApplication();
            // Written before the activity is built, so start-up code already sees the stub
            // server's URL.
            new CommonPreferencesManager(application).setApiRoot(server.url());

            Intent launch = application.getPackageManager()
                    .getLaunchIntentForPackage(application.getPackageName());
            // The launch intent only names the launcher class, so the class is loaded by
            // reflection; asSubclass throws ClassCastException if it is not an Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume, and idling the main
            // looper then runs the work those steps posted.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            View decor = activity.getWindow().getDecorView();
            WebView webView = find(decor, WebView.class);
            String url = shadowOf(webView).getLastLoadedUrl();
            // Robolectric's WebView only records the requested URL, so onPageFinished is called by
            // hand with it to let the app react as if the page loaded.
            shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
            System.out.println("API server: " + server.url());
            System.out.println("Activity:   " + activity.getClass().getName());
            // Assumes the launcher is a FragmentActivity that holds a fragment in
            // fragment_container.
            System.out.println("Fragment:   " + ((FragmentActivity) activity).getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container).getClass().getName());
            System.out.println("Toolbar:    " + find(decor, Toolbar.class).getTitle());
            System.out.println("Loaded URL: " + url);
            System.out.println("Cookies:    " + CookieManager.getInstance().getCookie(url));

            // The bitmap takes the decor view's laid-out size; native graphics mode makes the draw
            // call render real pixels into it.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File screenshot = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(screenshot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + screenshot.getAbsolutePath());
        } finally {
            // Runs even when a lookup or the screenshot fails, so the server never outlives the
            // run.
            server.stop();
        }
    }

    /**
     * Depth-first, pre-order search: returns the view itself if it has the type, otherwise the
     * first match among its children in index order, or null when nothing in the tree matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
