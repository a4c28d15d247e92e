package com.video.videobrowser.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.core.common.BaseDialog;
import app.base.core.config.AppConfig;
import app.base.core.config.TipDialog;
import app.dialog.SubscribeBackDialog;
import app.base.core.thread.AsyncResult;
import app.ui.BaseActivity;
import shared.util.common.helper.AppUtils;

import com.android.billingclient.api.Purchase;
import com.video.videobrowser.R;

import java.util.List;

/**
 * Subscription screen for the yearly plan. It uses the same purchase flow as SubScribeActivity,
 * with its own event names and no guide step.
 */
public class SubscribeFeatActivity extends BaseActivity {


    @Override
    public void onBackPressed() {
        if (AppConfig.getInstance().isSubscribed()) {
            f.a();
        } else {
            // Without a subscription, back always goes through this dialog, and the activity
            // finishes only when it is dismissed.
            BaseDialog dialog = new SubscribeBackDialog(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SubscribeFeatActivity.this.finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            onBackPressed();
        } else if (v.getId() == R.id.sub_pay) {
            AppUtils.logEvent("payment2_click_subscribe_download", "com.video.videobrowser.yearly");
            // The callback ends in onBackPressed on every outcome: directly, or after the tip
            // dialog when AppConfig reports a failed purchase.
            AppConfig.getInstance().purchase(this, "com.video.videobrowser.yearly").setCallback(new AsyncResult.Callback<List<Purchase>>() {
                @Override
                public void onResult(AsyncResult<List<Purchase>> result) {
                    // Only success is logged. The failure branch below is decided by AppConfig's
                    // flag, not by result.
                    if (result.isSuccess()) {
                        AppUtils.logEvent("payment2_trial_download", "com.video.videobrowser.yearly");
                    }
                    if (AppConfig.getInstance().isPurchaseFailed()) {
                        TipDialog dialog = new TipDialog();
                        dialog.messageId = R.string.google_tip_3;
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                onBackPressed();
                            }
                        });
                        dialog.show();
                    } else {
                        onBackPressed();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        setContentView(R.layout.activity_subscribe_feat);
        AppUtils.setupPayText((TextView) findViewById(R.id.sub_pay_text));
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.sub_pay).setOnClickListener(this);
        AppUtils.logEvent("payment2_view_download", "com.video.videobrowser.yearly");
    }
}
