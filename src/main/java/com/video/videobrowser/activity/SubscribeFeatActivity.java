/*
 * Second yearly subscription offer, with only close and pay buttons, logging its events under
 * "payment2_" names. Both buttons end in onBackPressed. There, a subscribed user leaves through
 * the normal back dispatcher, while anyone else gets SubscribeBackDialog, and dismissing that
 * dialog finishes the screen. Unlike SubScribeActivity, it has no guide branch and no shake
 * animation.
 */
package com.video.videobrowser.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.BaseDialog;
import app.config.AppConfig;
import app.config.TipDialog;
import app.dialog.SubscribeBackDialog;
import app.billing.PurchaseResult;
import app.ui.BaseActivity;
import app.util.AppUtils;

import com.android.billingclient.api.Purchase;
import com.video.videobrowser.R;

import java.util.List;

public class SubscribeFeatActivity extends BaseActivity {


    @Override
    public void onBackPressed() {
        if (AppConfig.getBilling().isSubscribed()) {
            getOnBackPressedDispatcher().onBackPressed();
        } else {
            // Passed false here, where SubScribeActivity passes true; whenever the dialog is
            // dismissed, the screen finishes.
            BaseDialog dialog = new SubscribeBackDialog(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SubscribeFeatActivity.this.finish();
                }
            });
            dialog.showDialog();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            onBackPressed();
        } else if (v.getId() == R.id.sub_pay) {
            AppUtils.logEvent("payment2_click_subscribe_download", "com.video.videobrowser.yearly");
            // Once the flow reports back, a purchase that took effect makes isSubscribed true, so
            // onBackPressed closes normally; otherwise the back dialog appears.
            AppConfig.getBilling().subscribe(this, "com.video.videobrowser.yearly").addCallback(new PurchaseResult.Callback<List<Purchase>>() {
                @Override
                public void onResult(PurchaseResult<List<Purchase>> result) {
                    if (result.isSuccess()) {
                        AppUtils.logEvent("payment2_trial_download", "com.video.videobrowser.yearly");
                    }
                    // A billing error first shows google_tip_3, and onBackPressed waits until that
                    // dialog is dismissed.
                    if (AppConfig.getBilling().isBillingError()) {
                        TipDialog dialog = new TipDialog();
                        dialog.messageRes = R.string.google_tip_3;
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                onBackPressed();
                            }
                        });
                        dialog.showDialog();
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
        AppUtils.applyPayText(findViewById(R.id.sub_pay_text));
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.sub_pay).setOnClickListener(this);
        AppUtils.logEvent("payment2_view_download", "com.video.videobrowser.yearly");
    }
}
