/*
 * Base activity that applies the app's locale to its context and sets the status bar colour. It
 * turns AppSettings.trackingEnabled off when an activity pauses and on when one resumes, as long
 * as the screen is on. Moving between two BaseAct screens therefore ends with tracking on.
 */
package com.mirilin.mzgps;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

import androidx.appcompat.app.AppCompatActivity;

import locale.LocaleHelper;

import app.gps.AppSettings;
import app.gps.Logger;
import app.gps.StatusBarUtil;

public class BaseAct extends AppCompatActivity {



    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    public PowerManager powerManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The colour is set before super.onCreate, so a subclass that sets its own colour
        // afterwards replaces it.
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.win_back));
        super.onCreate(savedInstanceState);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        Logger.log("oncreate-" + this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        // If the screen is already off at pause time, the flag is left unchanged, so tracking
        // stays on.
        if (powerManager.isScreenOn()) {
            Logger.log(this + "-IDebug:pause");
            AppSettings.trackingEnabled = false;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (powerManager.isScreenOn()) {
            Logger.log(this + "-IDebug:resume");
            AppSettings.trackingEnabled = true;

        }
    }

}
