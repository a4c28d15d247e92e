/*
 * Animated subscription offer with a rotating background image, ten blinking star images, a close
 * control revealed after three seconds, and an image that starts a purchase. The redeem flag picks
 * which event names are logged when the view is shown, when the offer is tapped and when a
 * purchase succeeds. The rotation and star animations run without end once onCreateView starts
 * them, and onDestroy cancels the rotation and the star animations the fields still reference.
 * Here the purchase result closes the dialog only on success; after a billing error the tip's
 * dismiss listener does nothing, so this dialog stays open.
 */
package app.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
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

public class SubscribeBackDialog extends BaseDialog {

    /**
     * Assigned one by one from star_1 to star_10, and each star gets its own AlphaAnimation
     * instance.
     */
    public ImageView backRotate, star1, star2, star3, star4, star5, star6, star7, star8, star9, star10;
    /**
     * Reused for each group of stars: each new animation replaces the previous one in the field,
     * while the star keeps running the animation it was started with.
     */
    public AlphaAnimation fadeInAnim, fadeOutAnim, fadeLoopAnim;
    public AnimatorSet animatorSet;
    /**
     * Fixed at construction; true selects the redeem1 event names and false the redeem2 names.
     */
    public final boolean redeem;

    public SubscribeBackDialog(boolean redeem) {
        super(R.layout.subscribe_back_dialog);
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
        // Same three-second reveal as FirstSubDialog, here for sub_back_close.
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                view.findViewById(R.id.sub_back_close).setVisibility(View.VISIBLE);
            }
        }.start();

        TextView tvPaytext = view.findViewById(R.id.sub_pay_text);
        AppUtils.applyPayText(tvPaytext);

        // Chosen once per view; DownloadDialog passes its showTrial value here.
        if (redeem) {
            AppUtils.logEvent("redeem1_view_payment1", "com.video.videobrowser.yearly");
        } else {
            AppUtils.logEvent("redeem2_view_payment2", "com.video.videobrowser.yearly");
        }

        star1 = view.findViewById(R.id.star_1);
        star2 = view.findViewById(R.id.star_2);
        star3 = view.findViewById(R.id.star_3);
        star4 = view.findViewById(R.id.star_4);
        star5 = view.findViewById(R.id.star_5);
        star6 = view.findViewById(R.id.star_6);
        star7 = view.findViewById(R.id.star_7);
        star8 = view.findViewById(R.id.star_8);
        star9 = view.findViewById(R.id.star_9);
        star10 = view.findViewById(R.id.star_10);
        backRotate = view.findViewById(R.id.back_roate);
        // Holds the single rotation animator so onDestroy can stop it through one reference.
        animatorSet = new AnimatorSet();
        // One full turn from 0 to 360 degrees every 5000 ms at constant speed. It repeats
        // infinitely, so it spins as long as the view exists. The duration set on the
        // AnimatorSet applies to this child.
        ObjectAnimator animator = ObjectAnimator.ofFloat(backRotate, "rotation", 0, 360);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(5000);
        animatorSet.play(animator);
        animatorSet.start();


        view.findViewById(R.id.sub_back_close).setOnClickListener(this);
        view.findViewById(R.id.imageView2).setOnClickListener(this);
        // Stars 1, 4, 7 and 10 fade from transparent to opaque in 1000 ms and, in the default
        // restart mode, jump back to transparent each cycle, so they flash once a second.
        fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnim.setDuration(1000);
        fadeInAnim.setRepeatCount(Animation.INFINITE);
        star1.startAnimation(fadeInAnim);

        // Stars 2, 5 and 8 fade from opaque to transparent over 3000 ms and then snap back to
        // opaque, a slower pulse once every three seconds.
        fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnim.setDuration(3000);
        fadeOutAnim.setRepeatCount(Animation.INFINITE);
        star2.startAnimation(fadeOutAnim);

        // Stars 3, 6 and 9 use the same 0-to-1 fade over 1000 ms as the fade-in group; only the
        // field holding them differs.
        fadeLoopAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeLoopAnim.setDuration(1000);
        fadeLoopAnim.setRepeatCount(Animation.INFINITE);
        star3.startAnimation(fadeLoopAnim);

        fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnim.setDuration(1000);
        fadeInAnim.setRepeatCount(Animation.INFINITE);
        star4.startAnimation(fadeInAnim);

        fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnim.setDuration(3000);
        fadeOutAnim.setRepeatCount(Animation.INFINITE);
        star5.startAnimation(fadeOutAnim);

        fadeLoopAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeLoopAnim.setDuration(1000);
        fadeLoopAnim.setRepeatCount(Animation.INFINITE);
        star6.startAnimation(fadeLoopAnim);

        fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnim.setDuration(1000);
        fadeInAnim.setRepeatCount(Animation.INFINITE);
        star7.startAnimation(fadeInAnim);

        fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnim.setDuration(3000);
        fadeOutAnim.setRepeatCount(Animation.INFINITE);
        star8.startAnimation(fadeOutAnim);

        fadeLoopAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeLoopAnim.setDuration(1000);
        fadeLoopAnim.setRepeatCount(Animation.INFINITE);
        star9.startAnimation(fadeLoopAnim);

        fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnim.setDuration(1000);
        fadeInAnim.setRepeatCount(Animation.INFINITE);
        star10.startAnimation(fadeInAnim);
        return view;
    }

    @Override
    public void onDestroy() {
        // Expects onCreateView to have run, since every field cancelled here is assigned only
        // there.
        super.onDestroy();
        // Cancels the spin, and what the fields hold at this point, the animations of stars 10, 8
        // and 9.
        animatorSet.cancel();
        fadeInAnim.cancel();
        fadeOutAnim.cancel();
        fadeLoopAnim.cancel();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.sub_back_close) {
            close();
        } else if (v.getId() == R.id.imageView2) {
            if (redeem) {
                AppUtils.logEvent("redeem1_click_payment1", "com.video.videobrowser.yearly");
            } else {
                AppUtils.logEvent("redeem2_click_payment2", "com.video.videobrowser.yearly");
            }

            // Launches the purchase from the activity at the top of ActivityStack; the callback
            // runs when the billing object reports a result.
            AppConfig.getBilling().subscribe(ActivityStack.instance.getTopActivity(), "com.video.videobrowser.yearly").addCallback(new PurchaseResult.Callback<List<Purchase>>() {
                @Override
                public void onResult(PurchaseResult<List<Purchase>> result) {
                    // A success logs the redeem-specific event and closes, and the billing-error
                    // check still runs afterwards.
                    if (result.isSuccess()) {
                        if (redeem) {
                            AppUtils.logEvent("redeem1_trial_payment1", "com.video.videobrowser.yearly");
                        } else {
                            AppUtils.logEvent("redeem2_trial_payment2", "com.video.videobrowser.yearly");
                        }
                        close();
                    }
                    // With a billing error the tip shows google_tip_3 and its empty dismiss
                    // listener leaves this dialog open; a failure without a billing error also
                    // leaves it open.
                    if (AppConfig.getBilling().isBillingError()) {
                        TipDialog tipDialog = new TipDialog();
                        tipDialog.messageRes = R.string.google_tip_3;
                        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        });
                        tipDialog.showDialog();
                    }
                }
            });
        }
    }
}
