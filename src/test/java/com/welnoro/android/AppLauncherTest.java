package com.welnoro.android;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncherTest {

    @Test
    public void startCommandSavesScreenshot() throws Exception {
        File screenshot = new File("target/screenshot.png");
        screenshot.delete();
        new AppLauncher().start();
        assertTrue(screenshot.length() > 0);
    }
}
