/*
 * Walks the user through five guide pages and ends on a subscription offer. Each next button hides
 * its page, shows the next one and logs a view event for the page now shown. The close button and
 * the back key both go through onBackPressed. Back closes normally only when the billing object
 * reports an active subscription; otherwise a SubBackDialog is shown and the activity finishes
 * once that dialog is dismissed. The subscribe button starts a purchase of the yearly product, and
 * its result callback ends by calling onBackPressed again, so the subscription check decides how
 * the screen closes.
 */
package com.video.videobrowser.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.AppUtils;
import app.billing.PurchaseResult;
import app.ui.BaseActivity;
import app.config.AppConfig;
import app.config.TipDialog;
import app.dialog.SubBackDialog;
import app.base.BaseDialog;

import com.android.billingclient.api.Purchase;
import com.video.videobrowser.R;

import java.util.List;

public class GuideActivity extends BaseActivity {

    public ConstraintLayout guideLayout1;
    public ConstraintLayout guideLayout2;
    public ConstraintLayout guideLayout3;
    public ConstraintLayout guideLayout4;
    public ConstraintLayout guideLayout5;
    public TextView nextButton1;
    public TextView nextButton2;
    public TextView nextButton3;
    public TextView nextButton4;
    public ImageView closeButton;
    public LinearLayout subPayButton;

    @Override
    public void onBackPressed() {
        // The check is made on each press, so after a purchase goes through, the same path lets
        // the activity close without the dialog.
        if (AppConfig.getBilling().isSubscribed()) {
            // The press goes to the dispatcher rather than to this override, so this call does not
            // come back into this method.
            getOnBackPressedDispatcher().onBackPressed();
        } else {
            BaseDialog baseDialog = new SubBackDialog(true);
            baseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    // Because the guide finishes on dismiss, any way of closing the dialog also
                    // closes the guide.
                    finish();
                }
            });
            baseDialog.showDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event is reported as handled and super is never called, so the activity's
        // default key handling is skipped for all keys.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        setContentView(R.layout.activity_guide);
        AppUtils.applyFont(findViewById(R.id.textView14));

        // The first page's event is logged on creation. The events for pages two to five are
        // logged in onClick as each page becomes visible.
        AppUtils.logEvent("guide1_view_payment", "com.video.videobrowser.yearly");
        this.guideLayout1 = this.findViewById(R.id.guide1);
        this.guideLayout2 = this.findViewById(R.id.guide2);
        this.guideLayout3 = this.findViewById(R.id.guide3);
        this.guideLayout4 = this.findViewById(R.id.guide4);
        this.guideLayout5 = this.findViewById(R.id.guide5);
        this.nextButton1 = this.findViewById(R.id.guide1_next);
        this.nextButton2 = this.findViewById(R.id.guide2_next);
        this.nextButton3 = this.findViewById(R.id.guide3_next);
        this.nextButton4 = this.findViewById(R.id.guide4_next);
        this.closeButton = this.findViewById(R.id.close);
        this.subPayButton = this.findViewById(R.id.sub_pay);
        // All six views share this activity as their listener, and onClick tells them apart by
        // view id.
        nextButton1.setOnClickListener(this);
        nextButton2.setOnClickListener(this);
        nextButton3.setOnClickListener(this);
        nextButton4.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        subPayButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each next button logs the event for the page it is about to show, so guide1_next logs
        // guide2_view_payment. The steps only move forward; no branch shows an earlier page.
        if (v.getId() == R.id.guide1_next) {
            AppUtils.logEvent("guide2_view_payment", "com.video.videobrowser.yearly");
            this.guideLayout1.setVisibility(View.GONE);
            this.guideLayout2.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.guide2_next) {
            AppUtils.logEvent("guide3_view_payment", "com.video.videobrowser.yearly");
            this.guideLayout2.setVisibility(View.GONE);
            this.guideLayout3.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.guide3_next) {
            AppUtils.logEvent("guide4_view_payment", "com.video.videobrowser.yearly");
            this.guideLayout3.setVisibility(View.GONE);
            this.guideLayout4.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.guide4_next) {
            AppUtils.logEvent("guide5_view_payment", "com.video.videobrowser.yearly");
            this.guideLayout4.setVisibility(View.GONE);
            this.guideLayout5.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.close) {
            this.onBackPressed();
        } else if (v.getId() == R.id.sub_pay) {
            AppUtils.logEvent("guide5_click_subscribe_payment", "com.video.videobrowser.yearly");
            // The callback runs once the purchase flow reports a result, whether or not the
            // purchase succeeded.
            AppConfig.getBilling().subscribe(this, "com.video.videobrowser.yearly")
                    .addCallback(new PurchaseResult.Callback<List<Purchase>>() {
                        @Override
                        public void onResult(PurchaseResult<List<Purchase>> request) {
                            // isSuccess only decides whether the extra trial event is logged; the
                            // closing path below is chosen by isSubscribed.
                            if (request.isSuccess()) {
                                AppUtils.logEvent("guide5_trial_payment", "com.video.videobrowser.yearly");
                            }
                            // When subscribed, the tip is shown and onBackPressed runs when it is
                            // dismissed, which takes the subscribed branch and leaves. When not
                            // subscribed, onBackPressed shows the SubBackDialog instead.
                            if (AppConfig.getBilling().isSubscribed()) {
                                TipDialog tipDialog = new TipDialog();
                                tipDialog.messageRes = R.string.google_tip_3;
                                tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        GuideActivity.this.onBackPressed();
                                    }
                                });
                                tipDialog.showDialog();
                            } else {
                                GuideActivity.this.onBackPressed();
                            }
                        }
                    });
        }
    }
}
