package com.mirilin.mzgps;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.gps.StatusBarUtil;

//启动页
public class ActLancher extends BaseAct {

    /**
     * Filled by ButterKnife.bind in onCreate, so it is null until setContentView and bind have
     * both run.
     */
    @BindView(R.id.tv_ver)
    public TextView tvVer;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 返回当前程序版本名
     */
    public final String getVersionName() {
        // Returns an empty string, never null from the checks here, when the package manager or
        // package info is missing or the lookup throws.
        PackageManager pm;
        String versionName = "";
        // 获取包管理器
        pm = getPackageManager();
        if (pm == null) {
            return versionName;
        }
        // 获取包信息
        try {
            // Flags 0 asks for no extra package data; only versionName is read.
            PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
            if (packageInfo == null) {
                return versionName;
            }
            // 获取版本号
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            // 获取失败时返回空串
        }
        return versionName;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after BaseAct's own status bar colour, so the launcher's colour is the one shown.
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.colorZXing));
        setContentView(R.layout.act_lancher);
        ButterKnife.bind(this);
        // After 1500 ms the launcher opens MainActivity and finishes itself so Back does not
        // return here. Leaving before then cancels it in onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(ActLancher.this, MainActivity.class));
                finish();
            }
        }, 1500);

        // Needs the bound tvVer; the version is appended to the layout's existing text after a
        // space.
        tvVer.append(" " + getVersionName());
        // Immersive sticky mode hides the status and navigation bars while this screen shows.
        findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
