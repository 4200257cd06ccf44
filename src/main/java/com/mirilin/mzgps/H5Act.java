/*
 * Shows a web page inside the app. The caller's Intent supplies the "title" extra for the header
 * and the "url" extra that AgentWeb loads into liContainer. The back view finishes the activity,
 * and onDestroy destroys the AgentWeb instance. It extends AppCompatActivity directly, so
 * BaseAct's locale wrapping and tracking switch do not apply here.
 */
package com.mirilin.mzgps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.just.agentweb.AgentWeb;

import app.gps.Logger;
import app.gps.StatusBarUtil;

public class H5Act extends AppCompatActivity {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_back)
    public TextView tvBack;
    @OnClick({R.id.tv_back})
    public void onClick(View v) {
        // The generated binding wires only tv_back to this handler, so its case is the single one
        // handled.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }
    @BindView(R.id.li_container)
    public LinearLayout liContainer;
    public AgentWeb agentWeb;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.win_back));
        setContentView(R.layout.act_h5);
        // bind must run after setContentView so the views it looks up exist; the title and back
        // icon are set only after it.
        ButterKnife.bind(this);
        Intent i = getIntent();
        String title = i.getStringExtra("title");
        Logger.log("TITLE:" + title);
        tvTitle.setText(title);
        tvBack.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.back, 0, 0, 0);
        // The web view fills liContainer and loads the "url" extra.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(liContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(i.getStringExtra("url"));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        agentWeb.destroy();
    }
}
