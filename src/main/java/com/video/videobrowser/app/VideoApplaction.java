/*
 * Application entry point that publishes itself as VideoApplaction.instance, hooks an
 * ActivityTracker to the shared ActivityStack, creates the billing object early and sets up
 * Branch.
 */
package com.video.videobrowser.app;

import android.app.Application;
import android.text.TextUtils;

import ads.unity.AdListeners;
import app.config.AppConfig;
import app.ui.ActivityStack;
import app.ui.ActivityTracker;

import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.IUnityAdsListener;

import io.branch.referral.Branch;

import java.lang.ref.WeakReference;
import java.util.List;

public class VideoApplaction extends Application {
    public static VideoApplaction instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because SplashActivity's Branch callback writes preferences through this
        // instance.
        instance = this;
        List<WeakReference<IUnityAdsListener>> listeners = AdListeners.listeners;
        if (!TextUtils.isEmpty("")) {
            MobileAds.initialize(this, "");
        }
        ActivityStack stack = ActivityStack.instance;
        stack.application = this;
        // SplashActivity's stack-size check reads this same stack.
        registerActivityLifecycleCallbacks(new ActivityTracker(stack));
        AppConfig.getBilling();
        Branch.getAutoInstance(this);
    }
}
