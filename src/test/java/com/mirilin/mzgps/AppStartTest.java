/*
 * Robolectric tests of app start and the first screens: the settings and BleClient values App
 * sets, watch mode read back from Prefs, the launcher's tracking switch, version label, status bar
 * colour and delayed move to MainActivity, a back press that cancels that move, the web page
 * screen, and LocaleHelper.wrap. AppSettings is static and shared between tests, so each test sets
 * or restores the values it checks.
 */
package com.mirilin.mzgps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;


import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.gps.AppSettings;
import butterknife.internal.DebouncingOnClickListener;
import app.gps.Prefs;
import ble.BleClient;
import locale.LocaleHelper;
import style.StyleConfig;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartConfiguresSettingsAndBleClient() {
        App app = (App) RuntimeEnvironment.getApplication();
        // The running application is App itself and is registered as its instance.
        assertEquals(app, App.getInstance());
        assertEquals(Locale.US, AppSettings.locale);
        assertEquals(StyleConfig.Style.STYLE_IOS, StyleConfig.style);
        BleClient client = BleClient.getInstance();
        // Equal to the application because init stores the application context.
        assertEquals(app, client.context);
        assertTrue(client.log);
        // 20 reconnects, a 10000 ms connect timeout that BleManager also uses as its scan limit, a
        // 5000 ms operate timeout and a connect config without caching and with 30000 ms.
        assertEquals(20, client.reConnectCount);
        assertEquals(10000, client.connectOverTime);
        assertEquals(5000, client.operateTimeout);
        assertFalse(client.connectConfig.cache);
        assertEquals(30000, client.connectConfig.timeout);
    }

    @Test
    public void storedWatchModeIsReadBackAtStart() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Set false first so the assertion can only pass if onCreate reads the stored true back.
        AppSettings.watchMode = false;
        Prefs.put(app, "watchMode", true);
        app.onCreate();
        assertTrue(AppSettings.watchMode);
    }

    @Test
    public void launcherShowsVersionThenOpensMainScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mirilin.mzgps");
        ActivityController<ActLancher> controller = Robolectric.buildActivity(ActLancher.class, launch).setup();
        ActLancher launcher = controller.get();
        // Tracking is on while the launcher is resumed, off after pause and on again after resume.
        assertTrue(AppSettings.trackingEnabled);
        controller.pause();
        assertFalse(AppSettings.trackingEnabled);
        controller.resume();
        assertTrue(AppSettings.trackingEnabled);
        assertEquals("Version 1.0", launcher.tvVer.getText().toString());
        assertEquals(launcher.getResources().getColor(R.color.colorZXing), launcher.getWindow().getStatusBarColor());

        // Still open after 1400 ms and moved on after another 100 ms, so the hand-off delay lies
        // between 1400 and 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(launcher.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void backOnLauncherOpensNoMainScreen() {
        ActivityController<ActLancher> controller = Robolectric.buildActivity(ActLancher.class).setup();
        controller.get().onBackPressed();
        // Back, then destroy, then idling past 1500 ms: no activity is started, so the pending
        // hand-off does not fire on this path.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void webPageShowsTitleLoadsUrlAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Act.class)
                .putExtra("title", "Help").putExtra("url", "https://example.com/a");
        H5Act act = Robolectric.buildActivity(H5Act.class, intent).setup().get();
        // Butterknife's click debounce is re-enabled by a main-looper post that a previous test may have dropped.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        assertEquals("Help", act.tvTitle.getText().toString());
        // The WebView is expected as the container's last child.
        WebView webView = (WebView) act.liContainer.getChildAt(act.liContainer.getChildCount() - 1);
        assertEquals("https://example.com/a", shadowOf(webView).getLastLoadedUrl());
        // The back label closes the screen.
        act.tvBack.performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void wrappedContextUsesChosenLocale() {
        // Saved and restored in finally because AppSettings.locale is static and another test
        // expects Locale.US.
        Locale before = AppSettings.locale;
        AppSettings.locale = Locale.FRENCH;
        try {
            Context wrapped = LocaleHelper.wrap(RuntimeEnvironment.getApplication());
            assertEquals(Locale.FRENCH, wrapped.getResources().getConfiguration().getLocales().get(0));
        } finally {
            AppSettings.locale = before;
        }
    }
}
