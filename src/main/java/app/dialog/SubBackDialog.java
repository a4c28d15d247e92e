/*
 * Two-step subscription screen. The first guide asks for storage permission through next. The
 * second guide is reached by next or by any key and reveals the close button three seconds later.
 * The sub_pay1 control starts a purchase whose result leads to close() in every case, after the
 * tip on a billing error. The two guide layouts and the close button are looked up once in
 * onCreateView and kept in fields for the key listener and onClick.
 */
package app.dialog;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.Purchase;
import com.video.videobrowser.R;

import app.base.BaseDialog;
import app.billing.PurchaseResult;
import app.config.AppConfig;
import app.config.TipDialog;
import app.ui.ActivityStack;
import app.util.AppUtils;

import java.util.List;

public class SubBackDialog extends BaseDialog {
    /**
     * Assigned in onCreateView, so onClick and the key listener rely on the view having been
     * created first.
     */
    public ConstraintLayout firstGuide, secondGuide;
    public ImageView closeButton;
    public final boolean redeem;

    public SubBackDialog(boolean redeem) {
        super(R.layout.sub_back_dialog);
        this.redeem = redeem;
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
        firstGuide = view.findViewById(R.id.guide);
        secondGuide = view.findViewById(R.id.guide1);
        closeButton = view.findViewById(R.id.close);
        AppUtils.logEvent("twosteps_view_default", "com.video.videobrowser.yearly");
        // any key press switches to the second step instead of leaving the dialog
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Switches steps the same way next does in onClick, but without asking for
                // permission.
                firstGuide.setVisibility(View.GONE);
                secondGuide.setVisibility(View.VISIBLE);
                // The check always passes right after the line above sets VISIBLE, so every key
                // event, each press and each release, starts its own three-second timer.
                if (secondGuide.getVisibility() == View.VISIBLE) {
                    new CountDownTimer(3000, 1000) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            closeButton.setVisibility(View.VISIBLE);
                        }
                    }.start();
                }
                // Returning true consumes every key, back included, so no key reaches the dialog's
                // default handling, such as cancelling it.
                return true;
            }
        });
        TextView textView = view.findViewById(R.id.textView22);
        AppUtils.applyPayText(textView);
        closeButton.setOnClickListener(this);

        view.findViewById(R.id.sub_pay1).setOnClickListener(this);
        view.findViewById(R.id.next).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next) {

            // Requests only when write-storage is missing; the request adds READ_PHONE_STATE and
            // uses request code 0, and the guide switch below runs without waiting for the answer.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 0);
            }

            AppUtils.logEvent("twosteps_click_jurisdiction_default", "com.video.videobrowser.yearly");
            // Step two shows whether or not the permission was granted.
            firstGuide.setVisibility(View.GONE);
            secondGuide.setVisibility(View.VISIBLE);
            if (secondGuide.getVisibility() == View.VISIBLE) {
                new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        closeButton.setVisibility(View.VISIBLE);
                    }
                }.start();
            }
        } else if (v.getId() == R.id.close) {
            close();
        } else if (v.getId() == R.id.sub_pay1) {
            AppUtils.logEvent("twosteps_click_subscribe_default", "com.video.videobrowser.yearly");
            // Same purchase flow as FirstSubDialog: it launches from the top activity in
            // ActivityStack, and the result is delivered to the callback.
            AppConfig.getBilling().subscribe(ActivityStack.instance.getTopActivity(), "com.video.videobrowser.yearly").addCallback(new PurchaseResult.Callback<List<Purchase>>() {
                @Override
                public void onResult(PurchaseResult<List<Purchase>> result) {
                    if (result.isSuccess()) {
                        AppUtils.logEvent("twosteps_trial_default", "com.video.videobrowser.yearly");
                        close();
                    }
                    // Runs after the success branch too: a billing error shows the google_tip_3
                    // tip and closes this dialog when the tip is dismissed; any other result
                    // closes at once.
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
