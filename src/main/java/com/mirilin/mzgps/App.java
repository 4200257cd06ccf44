/*
 * Sets up process-wide state when the application starts. It records the current locale, selects
 * STYLE_IOS, initialises and tunes the BLE client, and loads the stored watch-mode switch into
 * AppSettings. The static instance is only assigned inside onCreate, so getInstance returns null
 * before that.
 */
package com.mirilin.mzgps;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;

import config.NetConfig;

import locale.LocaleHelper;

import app.gps.AppSettings;
import app.gps.Prefs;

import style.StyleConfig;

import ble.BleClient;

public class App extends Application {

    public static App getInstance() {
        return instance;
    }

    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        Configuration config = getResources().getConfiguration();
        // The locale is read through a different LocaleHelper call on API level 24 and above than
        // on older levels.
        if (Build.VERSION.SDK_INT >= 24)
            AppSettings.locale = LocaleHelper.getLocaleNougat(config);
        else
            AppSettings.locale = LocaleHelper.getLocaleLegacy(config);
        StyleConfig.style = StyleConfig.Style.STYLE_IOS;
        BleClient.getInstance().init(this);
        instance = this;

        NetConfig connectConfig = new NetConfig.Builder()
                .setCache(false)
                .setTimeout(1000 * 30)
                .build();

        // These chained settings go to the same singleton that was initialised above with this
        // application.
        BleClient.getInstance().enableLog(true)
                .setReConnectCount(20)
                .setConnectOverTime(1000 * 10)
                .setOperateTimeout(5000)
                .setConnectConfig(connectConfig);

        // GpsPanel stores the watch-mode switch; it takes effect here, at the next start.
        AppSettings.watchMode = (Boolean) Prefs.get(this, "watchMode", false);
    }
}
