/*
 * Location fixes add to the trip distance and set the dial's speed, GNSS status fills four signal
 * bars and the used-satellite count, the motion detector switches a moving/still label, and a
 * once-a-second tick updates the trip time and the connection icon from BleManager. GPS fixes and
 * the panel's speed listener both go through showSpeed, which also speaks the speed. onCreate
 * starts the tick and the detector at once, but GPS only once fine location is granted, here or
 * after the permission request. onDestroy undoes the tick, the GPS registrations, the panel and
 * the detector.
 */
package com.mirilin.mzgps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirilin.mzgps.views.VWheel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.ble.BleManager;
import app.gps.AppSettings;
import app.gps.GpsPanel;
import app.gps.MotionDetector;
import app.gps.SoundPlayer;

/**
 * Main screen: the speed dial with trip time, distance, signal bars and motion state, driven by
 * GPS fixes, GNSS status and the motion detector, above the control panel.
 */
public class MainActivity extends BaseAct {
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_back)
    public TextView tvBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_right)
    public TextView tvRight;
    @BindView(R.id.tv_distence)
    public TextView tvDistence;
    @BindView(R.id.tv_uni)
    public TextView tvUni;
    @BindView(R.id.tv_shake)
    public TextView tvShake;
    @BindView(R.id.pb_1)
    public ProgressBar pb1;
    @BindView(R.id.pb_2)
    public ProgressBar pb2;
    @BindView(R.id.pb_3)
    public ProgressBar pb3;
    @BindView(R.id.pb_4)
    public ProgressBar pb4;
    @BindView(R.id.tv_sig)
    public TextView tvSig;

    public VWheel vWheel;
    public GpsPanel gpsPanel;
    /**
     * Null until startGps runs; onDestroy checks it before removing the GPS registrations.
     */
    public LocationManager locationManager;
    /**
     * The previous fix that was counted, null until the first one.
     */
    public Location lastLocation;
    /**
     * Trip distance in metres.
     */
    public float distance;
    /**
     * Trip start on the elapsed-realtime clock; reset sets it to now.
     */
    public long startTime;
    /**
     * Main-looper handler that carries the tick chain and delivers GNSS status callbacks;
     * onDestroy removes only the tick from it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Only the four click targets of MainActivity_ViewBinding are routed here.
     */
    @OnClick({R.id.tv_back, R.id.tv_right, R.id.ll_reset, R.id.ll_clear_distence})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                // Any unit other than "mph" becomes "mph", and "mph" becomes "km/h". The trip
                // distance and lastLocation are held in metres, so they need no change here.
                AppSettings.speedUnit = "mph".equals(AppSettings.speedUnit) ? "km/h" : "mph";
                vWheel.setUni(AppSettings.speedUnit);
                tvUni.setText(AppSettings.speedUnit);
                break;
            case R.id.ll_reset:
                // Only startTime moves; the running tick reads it on its next run, and the label
                // is zeroed here so it does not show the old time until then.
                startTime = SystemClock.elapsedRealtime();
                tvTime.setText("00:00:00");
                break;
            case R.id.ll_clear_distence:
                // Clears the metre total but keeps lastLocation, so the next counted fix still
                // adds the leg from the previous fix.
                distance = 0;
                tvDistence.setText("0.00");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        // Binds the annotated views and the click targets; the bound fields are null until this
        // runs, so it has to come before any use of them below.
        ButterKnife.bind(this);
        vWheel = findViewById(R.id.wheel);
        vWheel.setUni(AppSettings.speedUnit);
        tvUni.setText(AppSettings.speedUnit);
        vWheel.setEnableVoice(AppSettings.voiceEnabled);
        // Click 0 is the connection icon, click 1 the voice icon.
        vWheel.setiClick(new VWheel.WheelClickListener() {
            @Override
            public void onWheelClick(VWheel wheel, int i) {
                if (i == 0) {
                    BleManager.getInstance().scanAndConnect();
                } else if (i == 1) {
                    AppSettings.voiceEnabled = !AppSettings.voiceEnabled;
                    vWheel.setEnableVoice(AppSettings.voiceEnabled);
                }
            }
        });

        gpsPanel = new GpsPanel(this, true);
        // Panel-driven speeds take the same showSpeed path as GPS fixes.
        gpsPanel.setListener(new GpsPanel.SpeedListener() {
            @Override
            public void onProgressUpdate(boolean fromUser, int progress) {
                showSpeed(progress);
            }
        });

        MotionDetector motionDetector = MotionDetector.getInstance(getApplicationContext());
        motionDetector.setCallback(new MotionDetector.MotionCallback() {
            @Override
            public void onMotion(boolean moving, float x, float y, float z) {
                // Each report replaces the label with the moving or still string; the coordinates
                // are not used.
                tvShake.setText(moving ? R.string.moving : R.string.still);
            }
        });
        motionDetector.start();

        // Must be set before the first tick so the first label reads 00:00:00.
        startTime = SystemClock.elapsedRealtime();
        // The first tick also sets the dial's connection icon, which would otherwise show connected.
        tick.run();

        // From API 31 the same request also asks for Bluetooth scan and connect, but only fine
        // location decides whether GPS starts.
        String[] permissions = Build.VERSION.SDK_INT >= 31
                ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            startGps();
        } else {
            // Request code 1 is never checked: the result handler re-reads the grant itself.
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the actual grant rather than grantResults, so any permission result starts GPS
        // once fine location is held.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            startGps();
        }
    }

    @SuppressLint("MissingPermission")
    public void startGps() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS provider only, with a 1000 ms interval and a minimum distance of 0, so fixes keep
        // coming while standing still.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
        if (Build.VERSION.SDK_INT >= 24) {
            // The cast holds because this branch uses the same API 24 test that made gnssCallback
            // non-null.
            locationManager.registerGnssStatusCallback((GnssStatus.Callback) gnssCallback, handler);
        }
    }

    /**
     * Every speed the screen shows passes here, so the dial and the spoken speed agree.
     */
    public void showSpeed(int speed) {
        vWheel.setSpeed(speed);
        SoundPlayer.getInstance().playSpeedVoice(speed);
    }

    /**
     * Metres per second in AppSettings.speedUnit.
     */
    public static float toUnit(float metresPerSecond) {
        // 1 m/s is 3.6 km/h or 2.23694 mph; for example 10 m/s gives 36 on a km/h dial. Any unit
        // other than "mph" uses km/h.
        return metresPerSecond * ("mph".equals(AppSettings.speedUnit) ? 2.23694f : 3.6f);
    }

    /**
     * Ticks once a second: trip time, and the dial's connection icon (0 connected, 1 not).
     */
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Whole seconds since startTime, truncated; for example 3725 s gives 3725/3600 = 1,
            // 3725/60 % 60 = 2 and 3725 % 60 = 5, shown as 01:02:05.
            long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
            tvTime.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            // An empty list means no gatt has finished service discovery.
            vWheel.setCon(BleManager.getInstance().getConnectedDevices().isEmpty() ? 1 : 0);
            // Reposts itself, so the single chain started in onCreate runs until onDestroy removes
            // it.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Fixes count only while tracking is on and the panel's GPS switch is on.
     */
    public final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Returning here also leaves lastLocation unchanged, so when fixes count again the
            // first leg runs from the last counted fix to the new one.
            if (!AppSettings.trackingEnabled || !gpsPanel.getGpsOn()) {
                return;
            }
            float d = 0;
            float calculatedSpeed = 0;
            if (lastLocation != null) {
                // Metres between fixes, over seconds from their timestamps; fixes at latitude 0
                // and 0.0009 ten seconds apart are about 100 m, giving 10 m/s, 36 km/h and a trip
                // of "0.10" km.
                d = lastLocation.distanceTo(location);
                float seconds = (location.getTime() - lastLocation.getTime()) / 1000f;
                // A repeated or earlier timestamp leaves calculatedSpeed at 0 instead of dividing
                // by zero or going negative.
                if (seconds > 0) {
                    calculatedSpeed = toUnit(d / seconds);
                }
            }
            lastLocation = location;
            distance += d;
            // Kilometres with two decimals; 100 m shows as 0.10.
            tvDistence.setText(new DecimalFormat("#0.00").format(distance / 1000f));
            // The dial shows the receiver's reported speed, rounded, not the speed derived from
            // the two fixes; the panel gets both along with the leg length.
            float gpsSpeed = toUnit(location.getSpeed());
            showSpeed(Math.round(gpsSpeed));
            gpsPanel.updateDistance(gpsSpeed, calculatedSpeed, d);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Kept as Object so the class still loads below API 24, where GnssStatus is missing.
     */
    public final Object gnssCallback = Build.VERSION.SDK_INT >= 24 ? new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            int used = 0;
            List<Float> cn0 = new ArrayList<>();
            // Counts the satellites used in the fix and collects the C/N0 of every visible one,
            // used or not.
            for (int i = 0; i < status.getSatelliteCount(); i++) {
                if (status.usedInFix(i)) {
                    used++;
                }
                cn0.add(status.getCn0DbHz(i));
            }
            // Strongest first, so pb1 to pb4 get the four strongest; with fewer than four
            // satellites the remaining bars are set to 0.
            Collections.sort(cn0, Collections.<Float>reverseOrder());
            ProgressBar[] bars = {pb1, pb2, pb3, pb4};
            for (int i = 0; i < bars.length; i++) {
                bars[i].setProgress(i < cn0.size() ? Math.round(cn0.get(i)) : 0);
            }
            tvSig.setText(String.valueOf(used));
            // The weak-signal state takes the used count, not the signal strengths.
            vWheel.setWeakSignal(used);
        }
    } : null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the tick chain so it stops posting after the views are gone.
        handler.removeCallbacks(tick);
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            if (Build.VERSION.SDK_INT >= 24) {
                locationManager.unregisterGnssStatusCallback((GnssStatus.Callback) gnssCallback);
            }
        }
        // The panel and the motion detector are stopped even when GPS never started.
        gpsPanel.stop();
        MotionDetector.getInstance(this).stop();
    }
}
