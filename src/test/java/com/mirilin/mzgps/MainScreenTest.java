/*
 * Robolectric tests that drive MainActivity through its real inputs: simulated GPS fixes and GNSS
 * status on its location manager, accelerometer events, taps on the dial, the panel's buttons and
 * seek bar, and a shadow BLE scanner and gatt. resetSingletons clears the static and singleton
 * state that outlives a test and grants permissions so start reaches startGps. Tests that wait on
 * the panel's background steps or the detector's throttle sleep on the real clock, then idle the
 * main looper to run what was posted.
 */
package com.mirilin.mzgps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import java.time.Duration;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import app.ble.BleManager;
import app.gps.AppSettings;
import app.gps.MotionDetector;
import app.gps.Prefs;
import app.gps.SoundPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Application app;
    private MainActivity act;

    @Before
    public void resetSingletons() {
        app = RuntimeEnvironment.getApplication();
        AppSettings.speedUnit = "km/h";
        AppSettings.voiceEnabled = false;
        // With the static instance cleared, the next getInstance builds a detector that registers
        // with this test's sensor manager.
        ReflectionHelpers.setStaticField(MotionDetector.class, "instance", null);
        // Cleared so the voice test can tell whether a clip was played.
        ReflectionHelpers.setField(SoundPlayer.getInstance(), "player", null);
        ((Map<?, ?>) ReflectionHelpers.getField(BleManager.getInstance(), "connected")).clear();
        // Butterknife's click debounce is re-enabled by a main-looper post that a previous test may have dropped.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Without the fine-location grant onCreate only requests permissions, locationManager
        // stays null and start fails.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    private MainActivity start() {
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Enables the GPS provider so simulated fixes reach the listener the activity registered.
        shadowOf(act.locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        idle(0);
        return act;
    }


    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A GPS fix 10 s after the previous one, fed to the screen's own location manager. */
    private void feedFix(double latitude, long time, float speed) {
        // Advancing 10 s first keeps the looper clock in step with the 10 s gaps between the fix
        // times callers pass; the tick runs along the way.
        idle(10000);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setTime(time);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setSpeed(speed);
        shadowOf(act.locationManager).simulateLocation(location);
        idle(0);
    }

    /** Runs the panel's posted steps for up to two seconds, until done holds. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 40 rounds of 50 ms make the two-second cap; if done never holds the loop just ends and
        // the caller's asserts decide.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(0);
        }
    }

    /** A press and release at (x, y) within the dial's 500 ms tap window. */
    private void tapWheel(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both events share one timestamp, so the press lasts 0 ms.
        act.vWheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        act.vWheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void tapVoiceIcon() {
        // A point just inside the dial's top-left corner, which the test relies on being the voice
        // icon.
        int corner = act.vWheel.size / 15 + 2;
        tapWheel(corner, corner);
    }

    private void tapConnectionIcon() {
        // Two pixels in from the dial's top-right corner, which the test relies on being the
        // connection icon.
        tapWheel(act.vWheel.size - 2, 2);
    }

    private TextView view(int id) {
        return act.findViewById(id);
    }

    @Test
    public void gpsFixesDriveDialAndTripDistanceOnlyWhileGpsIsOn() {
        // Two fixes about 100 m and 10 s apart: 10 m/s shows 36 km/h and the trip shows 0.10 km,
        // also at the end of the panel's distance label.
        start();
        feedFix(0, 1000, 10);
        feedFix(0.0009, 11000, 10);
        assertEquals(36, act.vWheel.getSpeed());
        assertEquals("0.10", act.tvDistence.getText().toString());
        assertTrue(view(R.id.distance).getText().toString().endsWith("gDistence:0.10"));

        // With the panel's GPS switch off, a fix about 11 km further on changes neither the dial
        // nor the trip distance.
        view(R.id.gpsLabel).performClick();
        assertEquals("GPS[off]", view(R.id.gpsLabel).getText().toString());
        feedFix(0.1, 21000, 30);
        assertEquals(36, act.vWheel.getSpeed());
        assertEquals("0.10", act.tvDistence.getText().toString());
    }

    @Test
    public void unitSwitchConvertsDial() {
        AppSettings.speedUnit = "mph";
        start();
        assertEquals("mph", act.tvUni.getText().toString());
        // The dial shows 62 mph, and after the unit switch the test expects it to read 99 in km/h.
        act.showSpeed(62);
        act.tvRight.performClick();
        assertEquals("km/h", AppSettings.speedUnit);
        assertEquals("km/h", act.tvUni.getText().toString());
        assertEquals("km/h", act.vWheel.unit);
        assertEquals(99, act.vWheel.getSpeed());
    }

    private static GnssStatus satellites(int used, float... cn0) {
        GnssStatus.Builder builder = new GnssStatus.Builder();
        for (int i = 0; i < cn0.length; i++) {
            // Constellation, id i + 1, C/N0, elevation 45, azimuth 90, with ephemeris and almanac;
            // only the first used satellites are marked as used in the fix.
            builder.addSatellite(GnssStatus.CONSTELLATION_GPS, i + 1, cn0[i], 45, 90, true, true,
                    i < used, false, 0, false, 0);
        }
        return builder.build();
    }

    @Test
    public void gnssStatusDrivesSignalBarsAndWeakIcon() {
        start();
        // Thirteen satellites, twelve used: the bars take the four strongest, 41, 35, 33 and 30,
        // and twelve used keeps the dial out of the weak level.
        shadowOf(act.locationManager).simulateGnssStatus(
                satellites(12, 20, 41, 12, 35, 30, 18, 22, 25, 10, 15, 28, 33, 5));
        idle(0);
        assertEquals("12", act.tvSig.getText().toString());
        assertEquals(41, act.pb1.getProgress());
        assertEquals(35, act.pb2.getProgress());
        assertEquals(33, act.pb3.getProgress());
        assertEquals(30, act.pb4.getProgress());
        assertFalse(act.vWheel.signalLevel < 2);

        // Three satellites fill three bars, so the fourth is 0, and three used puts the dial below
        // level 2.
        shadowOf(act.locationManager).simulateGnssStatus(satellites(3, 30, 20, 10));
        idle(0);
        assertEquals("3", act.tvSig.getText().toString());
        assertEquals(0, act.pb4.getProgress());
        assertTrue(act.vWheel.signalLevel < 2);
    }

    @Test
    public void motionDetectorShowsMovingThenStill() throws InterruptedException {
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
        start();
        // A flat reading, then a tilt held for ten more readings: the change shows moving, and the
        // unchanging readings after it let the label fall back to still.
        float[][] readings = new float[12][];
        readings[0] = new float[]{0, 0, 9.8f};
        readings[1] = new float[]{3, 3, 9.8f};
        for (int i = 2; i < 12; i++) {
            readings[i] = new float[]{3, 3, 9.8f};
        }
        for (int i = 0; i < readings.length; i++) {
            // The detector throttles on the real clock.
            Thread.sleep(110);
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(readings[i]).setTimestamp(i).build());
            if (i == 1) {
                assertEquals("moving", act.tvShake.getText().toString());
            }
        }
        assertEquals("still", act.tvShake.getText().toString());
    }

    @Test
    public void voiceIconSwitchesSpokenSpeed() {
        // Gives the clip 800 ms of media info so the shadow player can prepare it; the test
        // expects speed 47 to play this clip.
        int clip = app.getResources().getIdentifier("en_40", "raw", app.getPackageName());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + clip),
                new ShadowMediaPlayer.MediaInfo(800, 0));
        start();
        act.showSpeed(47);
        // With voice off, showSpeed creates no player.
        assertNull(ReflectionHelpers.getField(SoundPlayer.getInstance(), "player"));

        tapVoiceIcon();
        assertTrue(AppSettings.voiceEnabled);
        assertTrue(act.vWheel.enableVoice);
        act.showSpeed(47);
        MediaPlayer player = ReflectionHelpers.getField(SoundPlayer.getInstance(), "player");
        assertEquals(clip, shadowOf(player).getSourceResId());
        assertTrue(player.isPlaying());
    }

    @Test
    public void panelStepsAndSeekBarDriveDial() throws InterruptedException {
        start();
        SeekBar seekBar = act.findViewById(R.id.seekbar);
        // Forward starts the panel's stepping run; after the first step the run is stopped and the
        // dial must match the seek bar.
        act.findViewById(R.id.forward).performClick();
        waitUntil(() -> seekBar.getProgress() >= 1);
        act.gpsPanel.stop();
        assertTrue(seekBar.getProgress() >= 1);
        assertEquals(seekBar.getProgress(), act.vWheel.getSpeed());

        Thread.sleep(1100);
        idle(0);
        seekBar.setProgress(80);
        // A user change reaches the dial through the panel's speed listener and showSpeed.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 80, true);
        assertEquals(80, act.vWheel.getSpeed());
    }

    @Test
    public void panelRunEndsAtEitherLimit() throws InterruptedException {
        start();
        SeekBar seekBar = act.findViewById(R.id.seekbar);
        // Releasing the seek bar at 120 sets the panel's position, so a forward run there ends at
        // once with its flag cleared and the progress unchanged; backward from 0 does the same at
        // the lower end.
        seekBar.setProgress(120);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        act.findViewById(R.id.forward).performClick();
        waitUntil(() -> !(boolean) ReflectionHelpers.getField(act.gpsPanel, "forward"));
        assertFalse(ReflectionHelpers.getField(act.gpsPanel, "forward"));
        assertEquals(120, seekBar.getProgress());

        seekBar.setProgress(0);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        act.findViewById(R.id.backward).performClick();
        waitUntil(() -> !(boolean) ReflectionHelpers.getField(act.gpsPanel, "backward"));
        assertFalse(ReflectionHelpers.getField(act.gpsPanel, "backward"));
        assertEquals(0, seekBar.getProgress());
    }

    @Test
    public void quickStopAndRestartStepsOncePerSecond() throws InterruptedException {
        start();
        SeekBar seekBar = act.findViewById(R.id.seekbar);
        View forward = act.findViewById(R.id.forward);
        forward.performClick();
        waitUntil(() -> seekBar.getProgress() >= 1);
        // Two more clicks stop the run and start a new one; within 1.5 s it steps at once and at
        // one second, so together with the first step the progress is 3.
        forward.performClick();
        forward.performClick();
        // The new run steps at once and after one second; the stopped run's loop must not step too.
        Thread.sleep(1500);
        act.gpsPanel.stop();
        idle(0);
        assertEquals(3, seekBar.getProgress());
    }

    @Test
    public void closingScreenStopsDialBlinkAndPulse() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        act = controller.get();
        // A fresh weak signal pulses (Robolectric ends "infinite" animators after one repeat).
        act.vWheel.setWeakSignal(12);
        act.vWheel.setWeakSignal(3);
        act.showSpeed(120);
        assertTrue(act.vWheel.handler.hasMessages(1));
        assertTrue(act.vWheel.weakSignalAnimator.isRunning());
        controller.pause().stop().destroy();
        assertFalse(act.vWheel.handler.hasMessages(1));
        assertFalse(act.vWheel.weakSignalAnimator.isRunning());
    }

    @Test
    public void resetAndClearDistance() {
        start();
        // Two fixes give a 100 m trip before reset and clear are tested.
        feedFix(0, 1000, 10);
        feedFix(0.0009, 11000, 10);
        act.findViewById(R.id.ll_reset).performClick();
        assertEquals("00:00:00", act.tvTime.getText().toString());
        // Four seconds of idling after reset show 00:00:03, the tick's elapsed time truncated to
        // whole seconds.
        idle(4000);
        assertEquals("00:00:03", act.tvTime.getText().toString());
        act.findViewById(R.id.ll_clear_distence).performClick();
        assertEquals("0.00", act.tvDistence.getText().toString());
        // After clearing, the fix at 0.0018 still adds the leg from the counted fix at 0.0009,
        // about 100 m, so the trip shows 0.10 again.
        feedFix(0.0018, 21000, 10);
        assertEquals("0.10", act.tvDistence.getText().toString());
        act.tvBack.performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void watchModeSwitchIsStoredAndPanelHides() {
        AppSettings.watchMode = false;
        start();
        TextView modeLabel = view(R.id.modeLabel);
        assertTrue(modeLabel.getText().toString().endsWith("[off]"));
        modeLabel.performClick();
        assertFalse(AppSettings.watchMode);
        // The test expects the click to store true under watchMode in Prefs.
        assertEquals(true, Prefs.get(app, "watchMode", false));

        // Hiding the panel sets its view to GONE.
        view(R.id.hidePanel).performClick();
        assertEquals(View.GONE, act.findViewById(R.id.panel).getVisibility());
    }

    @Test
    public void logPanelShowsOnLogoLongPressAndOpensLogDialog() {
        start();
        View logPanel = act.findViewById(R.id.logPanel);
        assertEquals(View.GONE, logPanel.getVisibility());
        // A long press on the logo reveals the log panel, and a long press on that panel opens a
        // dialog holding the clear view.
        act.findViewById(R.id.logo).performLongClick();
        assertEquals(View.VISIBLE, logPanel.getVisibility());
        logPanel.performLongClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tvClear));
    }

    private BluetoothDevice scannedDevice(boolean withResult) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // An enabled adapter lets scanAndConnect get past its Bluetooth-off check; with a scan
        // result the scanner's first result starts a connection.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        if (withResult) {
            shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
        }
        return device;
    }

    @Test
    public void connectionIconConnectsDeviceThatReceivesPanelFrames() {
        BluetoothDevice device = scannedDevice(true);
        start();
        tapConnectionIcon();
        // The gatt created by connectGatt; a writable characteristic is added so write finds a
        // target after discovery.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(device.getAddress());
        // Connection leads to discovery, the discovered device enters the map on the main looper,
        // and the tick within this second sets the icon to 0.
        idle(1000);
        assertEquals(device, BleManager.getInstance().getConnectedDevices().get(0).getDevice());
        assertEquals(0, act.vWheel.con);

        SeekBar seekBar = act.findViewById(R.id.seekbar);
        seekBar.setProgress(100);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Releasing the seek bar at 100 sends a frame to the connected device through its first
        // writable characteristic; the test expects exactly these bytes as the last write.
        assertArrayEquals(new byte[]{(byte) 0xA9, 0x01, 0x27, 0x10, (byte) 0xFF}, shadowOf(gatt).getLatestWrittenBytes());

        // The device is gone for good: the reconnect reaches its gatt, but no service is found.
        shadowOf(gatt).removeDiscoverableService(service);
        shadowOf(gatt).notifyDisconnection(device.getAddress());
        idle(0);
        // The disconnect removes the device from the map, and a reconnect is spent, so the gatt
        // shows connected again.
        assertTrue(BleManager.getInstance().getConnectedDevices().isEmpty());
        assertTrue(shadowOf(gatt).isConnected());
        idle(1000);
        // The device is not added back without a discovered service, so the next tick shows the
        // icon as not connected.
        assertEquals(1, act.vWheel.con);
    }

    @Test
    public void scanStopsAfterConnectTimeoutWithNothingFound() {
        BluetoothDevice device = scannedDevice(false);
        start();
        tapConnectionIcon();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size());
        // 10000 ms is the connect timeout App sets; by then the timed-out runnable has stopped the
        // scan, no gatt was made and the icon reads not connected.
        idle(10000);
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        assertTrue(shadowOf(device).getBluetoothGatts().isEmpty());
        assertTrue(BleManager.getInstance().getConnectedDevices().isEmpty());
        assertEquals(1, act.vWheel.con);
    }
}
