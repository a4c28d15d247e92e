/*
 * Full-screen yearly subscription offer with a pay button, a close button and a play button that
 * shakes the pay button. Closing and finishing a purchase both lead to onBackPressed. That method
 * lets a subscribed user leave normally and sends a first-time visitor to GuideActivity. Anyone
 * else gets SubBackDialog, and the screen finishes when the dialog is dismissed. The "guide"
 * preference, read once in onCreate, picks the guide path and is cleared once the guide opens, so
 * later visits get the dialog instead.
 */
package com.video.videobrowser.activity;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseDialog;
import app.config.AppConfig;
import app.config.TipDialog;
import app.dialog.SubBackDialog;
import app.billing.PurchaseResult;
import app.ui.BaseActivity;
import app.util.AppUtils;

import com.android.billingclient.api.Purchase;
import com.video.videobrowser.R;

import java.util.List;

public class SubScribeActivity extends BaseActivity {

    /**
     * Set to true only just before the back dialog is built, and passed into it.
     */
    public boolean backPressed;
    public LinearLayout payButton;
    /**
     * Copy of the "guide" preference taken in onCreate; onBackPressed unboxes it, so it must be
     * set before any back press.
     */
    public Boolean guidePending;

    @Override
    public void onBackPressed() {
        if (AppConfig.getBilling().isSubscribed()) {
            getOnBackPressedDispatcher().onBackPressed();
        } else if (guidePending) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
            // Clearing the preference makes later launches of this screen skip the guide. This
            // instance has already finished, so it never rereads its cached guidePending.
            AppUtils.putBoolean(getApplicationContext(), "guide", false);
        } else {
            backPressed = true;
            BaseDialog dialog = new SubBackDialog(backPressed);
            // However the dialog closes, dismissing it finishes this screen.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SubScribeActivity.this.finish();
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
            AppUtils.logEvent("payment_click_subscribe_loading", "com.video.videobrowser.yearly");
            // The callback arrives after the billing flow ends, and whatever the result, the
            // screen then exits through onBackPressed. A purchase that took effect leaves through
            // the subscribed branch there. A failure or cancel falls into the guide or dialog
            // branch.
            AppConfig.getBilling().subscribe(this, "com.video.videobrowser.yearly").addCallback(new PurchaseResult.Callback<List<Purchase>>() {
                @Override
                public void onResult(PurchaseResult<List<Purchase>> result) {
                    if (result.isSuccess()) {
                        AppUtils.logEvent("payment_trial_loading", "com.video.videobrowser.yearly");
                    }
                    // On a billing error, google_tip_3 is shown first, and the exit waits until
                    // that tip is dismissed.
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
        } else if (v.getId() == R.id.sub_player) {
            AppUtils.logEvent("payment_click_play_loading", "com.video.videobrowser.yearly");
            // Shake the pay button horizontally to draw attention to it
            View target = payButton;
            // Worked example: with an offset of 16 px, the button swings to -16, +16, -16, +16,
            // -16 and +16 px at fractions 0.1 to 0.9 in steps of 0.16, then returns to 0.
            int offset = target.getResources().getDimensionPixelOffset(R.dimen.spacing_medium);
            Keyframe[] keyframes = new Keyframe[8];
            keyframes[0] = Keyframe.ofFloat(0f, 0f);
            keyframes[1] = Keyframe.ofFloat(.1f, -offset);
            keyframes[2] = Keyframe.ofFloat(.26f, offset);
            keyframes[3] = Keyframe.ofFloat(.42f, -offset);
            keyframes[4] = Keyframe.ofFloat(.58f, offset);
            keyframes[5] = Keyframe.ofFloat(.74f, -offset);
            keyframes[6] = Keyframe.ofFloat(.9f, offset);
            keyframes[7] = Keyframe.ofFloat(1f, 0f);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, keyframes)).setDuration(500);
            // A repeat count of 2 means three runs in total, so the shake lasts 3 × 500 = 1500 ms.
            animator.setRepeatCount(2);
            animator.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        setContentView(R.layout.activity_subscribe);
        // The default of true means a fresh install is sent to the guide on its first back press
        // without a subscription.
        guidePending = AppUtils.getBoolean(getApplicationContext(), "guide", true);
        AppUtils.applyPayText(findViewById(R.id.sub_pay_text));
        payButton = findViewById(R.id.sub_pay);
        payButton.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.sub_player).setOnClickListener(this);
        AppUtils.logEvent("payment_view_loading", "com.video.videobrowser.yearly");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
