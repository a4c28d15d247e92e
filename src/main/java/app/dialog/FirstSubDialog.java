/*
 * Subscription offer shown full-screen, with a close button revealed by a three-second timer and a
 * subscribe image that starts a purchase through the app billing object. Whatever the purchase
 * result, the callback ends with close(): directly on success or with no billing error, and only
 * once a tip is dismissed when billing reports an error.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.video.videobrowser.R;

import app.base.BaseDialog;
import app.billing.PurchaseResult;
import app.config.AppConfig;
import app.config.TipDialog;
import app.ui.ActivityStack;
import app.util.AppUtils;

import java.util.List;

public class FirstSubDialog extends BaseDialog {


    public FirstSubDialog() {
        super(R.layout.frist_sub_dialog);
    }

    @Override
    public void applyWindowParams(WindowManager.LayoutParams lp) {
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.8f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {

        View view = inflater.inflate(layoutId, container, false);

        TextView tvPaytext = view.findViewById(R.id.sub_pay_text);
        // The pay text is filled by AppUtils.applyPayText rather than set here.
        AppUtils.applyPayText(tvPaytext);
        AppUtils.logEvent("payment1_view_download", "com.video.videobrowser.yearly");
        // the close button only appears after three seconds
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                view.findViewById(R.id.frist_sub_close).setVisibility(View.VISIBLE);
            }
        }.start();
        view.findViewById(R.id.imageView2).setOnClickListener(this);
        view.findViewById(R.id.frist_sub_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.frist_sub_close) {
            close();
        } else if (v.getId() == R.id.imageView2) {
            AppUtils.logEvent("payment1_click_subscribe_download", "com.video.videobrowser.yearly");
            // Launches the purchase from the activity at the top of ActivityStack; the result
            // arrives later through the callback below.
            AppConfig.getBilling().subscribe(ActivityStack.instance.getTopActivity(), "com.video.videobrowser.yearly").addCallback(new PurchaseResult.Callback<List<Purchase>>() {
                @Override
                public void onResult(PurchaseResult<List<Purchase>> result) {
                    // A success logs and closes at once, and the billing-error check below still
                    // runs afterwards, so a success is followed by another close() or by the tip.
                    if (result.isSuccess()) {
                        AppUtils.logEvent("payment1_trial_download", "com.video.videobrowser.yearly");
                        close();
                    }
                    // Checked on every result, success or not: with a billing error the tip shows
                    // google_tip_3 and this dialog closes once the tip is dismissed; otherwise it
                    // closes straight away.
                    if (AppConfig.getBilling().isBillingError()) {
                        TipDialog tipDialog = new TipDialog();
                        tipDialog.messageRes = R.string.google_tip_3;
                        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                close();
                            }
                        });
                        tipDialog.showDialog();
                    } else {
                        close();
                    }
                }
            });


        }
    }
}
