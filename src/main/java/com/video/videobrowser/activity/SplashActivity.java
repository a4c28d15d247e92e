/*
 * Launch screen that forwards to MainActivity, puts the subscription screen on top of it for users
 * without a subscription, and then finishes itself. Separately, onStart opens a Branch session
 * with the launching intent's data URI. When the referral carries a channel, onStart saves it on
 * the main thread as the "adChannel" default shared preference. onNewIntent keeps getIntent()
 * current, so onStart reads the newest link.
 */
package com.video.videobrowser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import app.config.AppConfig;
import app.executor.MainThreadExecutor;
import app.ui.ActivityStack;
import app.ui.BaseActivity;

import com.video.videobrowser.R;
import com.video.videobrowser.app.VideoApplaction;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        setContentView(R.layout.activity_splash);
        // Only route onward when this is the sole activity on the stack
        if (ActivityStack.instance.activities.size() == 1) {
            Intent intent = new Intent(this, MainActivity.class);
            // MainActivity is started before SubScribeActivity, so the subscription screen is
            // placed above it.
            startActivity(intent);
            if (!AppConfig.getBilling().isSubscribed()) {
                startActivity(new Intent(SplashActivity.this, SubScribeActivity.class));
            }
        }
        // Runs in both branches, so a launch while other activities already exist just closes the
        // splash.
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent().getData() in onStart passes this link to
        // Branch rather than the first one.
        setIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        Branch.getInstance().initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    // A missing channel yields "", which the isEmpty check skips, so any channel
                    // saved earlier stays unchanged.
                    String channel = referringParams.optString("~channel", "");
                    if (!TextUtils.isEmpty(channel)) {
                        MainThreadExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                PreferenceManager.getDefaultSharedPreferences(VideoApplaction.instance).edit().putString("adChannel", channel).apply();
                            }
                        });
                    }
                } else {
                    Log.i("BRANCH SDK init fail", error.getMessage());
                }
            }
        }, getIntent().getData(), this);
    }
}
