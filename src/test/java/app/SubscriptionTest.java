/*
 * Robolectric tests of the subscription flow: the billing object, the subscribe, guide and feature
 * screens, and the dialogs that follow a failed purchase or a close. Purchases here fail and show
 * a tip dialog, and each screen or dialog takes its next step only after dismissTip clicks ok.
 * Host.pay is how a test makes the user subscribed, and Host.idleFor lets delayed work run, such
 * as close buttons that appear late. The checks cover view visibility, the next started activity,
 * whether an activity is finishing and whether a dialog is still added.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.AnimationHandler;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.billing.PurchaseResult;
import app.config.AppConfig;
import app.config.TipDialog;
import app.dialog.FirstSubDialog;
import app.dialog.SubBackDialog;
import app.dialog.SubscribeBackDialog;
import app.util.AppUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.video.videobrowser.R;
import com.video.videobrowser.activity.GuideActivity;
import com.video.videobrowser.activity.SubScribeActivity;
import com.video.videobrowser.activity.SubscribeFeatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest extends Host {

    Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    /** The tip shown after a failed purchase; its ok dismisses it. */
    static void dismissTip(FragmentActivity activity) {
        TipDialog tip = Host.dialog(activity, TipDialog.class);
        assertEquals(activity.getString(R.string.google_tip_3), ((TextView) tip.getView().findViewById(R.id.message)).getText().toString());
        Host.click(tip, R.id.ok);
    }

    @Test
    public void withoutPlayStoreBillingAnswersUnpaidAndFails() {
        // AppConfig.instance is already set by the time the application has started, so no setup
        // here creates it.
        AppConfig billing = AppConfig.instance;
        assertNotNull("VideoApplaction starts billing", billing);
        // The screen is started so that subscribe has an activity to launch the purchase from.
        SubScribeActivity activity = Host.start(SubScribeActivity.class, null);
        assertFalse(billing.isSubscribed());
        PurchaseResult<List<Purchase>> result = billing.subscribe(activity, AppConfig.productId);
        boolean[] called = new boolean[1];
        result.addCallback(r -> called[0] = true);
        // The callback does not run when it is added. It runs only after posted work runs, with a
        // failed result and the billing error flag set.
        assertFalse(called[0]);
        Host.idle();
        assertTrue(called[0]);
        assertFalse(result.isSuccess());
        assertTrue(billing.isBillingError());
        assertFalse(billing.isSubscribed());
    }

    @Test
    public void onlyAPurchasedYearlySubscriptionMakesItPaid() throws Exception {
        AppConfig billing = AppConfig.getBilling();
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        String other = "{\"productId\":\"other\",\"purchaseState\":0,\"purchaseToken\":\"t\"}";
        String pending = "{\"productId\":\"com.video.videobrowser.yearly\",\"purchaseState\":4,\"purchaseToken\":\"t\"}";
        // Neither purchase makes the app paid. The first is for another product, and the second,
        // for the yearly product, is in the state its local calls pending.
        billing.onPurchasesUpdated(ok, List.of(new Purchase(other, "s"), new Purchase(pending, "s")));
        assertFalse(billing.isSubscribed());
        // A user cancel with a null purchase list does not count as a billing error.
        billing.onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(), null);
        assertFalse(billing.isBillingError());
        // Only this call turns isSubscribed true.
        Host.pay();
        assertTrue(billing.isSubscribed());
    }

    @Test
    public void subscribeScreenTipThenGuideThenExitDialog() {
        SubScribeActivity activity = Host.start(SubScribeActivity.class, null);
        // After the failure tip is dismissed, the screen starts the guide, finishes itself and
        // stores false for "guide". The read below defaults to true, so false proves a value was
        // written.
        activity.payButton.performClick();
        dismissTip(activity);
        assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(AppUtils.getBoolean(app, "guide", true));

        SubScribeActivity again = Host.start(SubScribeActivity.class, null);
        // The close button does not finish the screen by itself. It shows SubBackDialog, and only
        // closing that dialog and running posted work finishes the activity.
        again.findViewById(R.id.close).performClick();
        SubBackDialog dialog = Host.dialog(again, SubBackDialog.class);
        assertFalse(again.isFinishing());
        dialog.close();
        Host.idle();
        assertTrue(again.isFinishing());
    }

    @Test
    public void playerButtonShakesThePayButton() throws Exception {
        SubScribeActivity activity = Host.start(SubScribeActivity.class, null);
        activity.findViewById(R.id.sub_player).performClick();
        // Animations run to their end at once here, so the started animator itself is checked.
        Field callbacks = AnimationHandler.class.getDeclaredField("mAnimationCallbacks");
        // mAnimationCallbacks is private in the platform AnimationHandler; it is opened here so
        // the test can list the running animators.
        callbacks.setAccessible(true);
        ObjectAnimator shake = null;
        for (Object callback : (List<?>) callbacks.get(AnimationHandler.getInstance())) {
            // Keeps the last animator whose target is the pay button.
            if (callback instanceof ObjectAnimator && ((ObjectAnimator) callback).getTarget() == activity.payButton) {
                shake = (ObjectAnimator) callback;
            }
        }
        assertEquals("translationX", shake.getValues()[0].getPropertyName());
        assertEquals(500, shake.getDuration());
        // A repeat count of 2 means the 500 ms shake plays three times in all, about 1.5 s.
        assertEquals(2, shake.getRepeatCount());
    }

    @Test
    public void guideStepsForwardAndClosesThroughExitDialog() {
        GuideActivity guide = Host.start(GuideActivity.class, null);
        // Each next button hides its own step and shows the following one, so four clicks go from
        // step 1 to step 5.
        guide.nextButton1.performClick();
        assertEquals(View.GONE, guide.guideLayout1.getVisibility());
        assertEquals(View.VISIBLE, guide.guideLayout2.getVisibility());
        guide.nextButton2.performClick();
        guide.nextButton3.performClick();
        guide.nextButton4.performClick();
        assertEquals(View.GONE, guide.guideLayout4.getVisibility());
        assertEquals(View.VISIBLE, guide.guideLayout5.getVisibility());

        // The pay button on the last step opens SubBackDialog only after posted work runs. Closing
        // that dialog finishes the guide.
        guide.subPayButton.performClick();
        Host.idle();
        SubBackDialog dialog = Host.dialog(guide, SubBackDialog.class);
        assertNotNull(dialog);
        dialog.close();
        Host.idle();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void featScreenPaysOrLeavesThroughItsDialog() {
        SubscribeFeatActivity feat = Host.start(SubscribeFeatActivity.class, null);
        // After the tip, this screen shows SubscribeBackDialog, and the activity finishes only
        // when that dialog closes.
        feat.findViewById(R.id.sub_pay).performClick();
        dismissTip(feat);
        SubscribeBackDialog dialog = Host.dialog(feat, SubscribeBackDialog.class);
        assertFalse(feat.isFinishing());
        dialog.close();
        Host.idle();
        assertTrue(feat.isFinishing());
    }

    @Test
    public void firstSubDialogShowsCloseAfterThreeSecondsAndSubscribes() {
        SubScribeActivity activity = Host.start(SubScribeActivity.class, null);
        new FirstSubDialog().showDialog();
        FirstSubDialog dialog = Host.dialog(activity, FirstSubDialog.class);
        View close = dialog.getView().findViewById(R.id.frist_sub_close);
        // The close button is still hidden at 2000 ms and visible by 3100 ms, so it appears
        // somewhere between them.
        Host.idleFor(2000);
        assertNotEquals(View.VISIBLE, close.getVisibility());
        Host.idleFor(1100);
        assertEquals(View.VISIBLE, close.getVisibility());

        // This image starts a purchase. Once the failure tip is dismissed, the dialog is gone from
        // the fragment manager.
        Host.click(dialog, R.id.imageView2);
        dismissTip(activity);
        assertNull(Host.dialog(activity, FirstSubDialog.class));
    }

    @Test
    public void subBackDialogStepsOnNextOrAnyKey() {
        SubScribeActivity activity = Host.start(SubScribeActivity.class, null);
        new SubBackDialog(true).showDialog();
        SubBackDialog dialog = Host.dialog(activity, SubBackDialog.class);
        assertEquals(View.VISIBLE, dialog.firstGuide.getVisibility());
        // Next swaps the first guide for the second and requests permissions. READ_PHONE_STATE is
        // the second entry of that request.
        Host.click(dialog, R.id.next);
        assertEquals(View.GONE, dialog.firstGuide.getVisibility());
        assertEquals(View.VISIBLE, dialog.secondGuide.getVisibility());
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
        Host.idleFor(3100);
        assertEquals(View.VISIBLE, dialog.closeButton.getVisibility());

        new SubBackDialog(false).showDialog();
        Host.idle();
        // Index 1 picks the second SubBackDialog, because the first one is still added.
        SubBackDialog keyed = (SubBackDialog) activity.getSupportFragmentManager().getFragments().get(1);
        // A back key press sent to the dialog shows its second guide and leaves the dialog open.
        keyed.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, keyed.secondGuide.getVisibility());
        assertTrue(keyed.isAdded());

        // Paying from this dialog shows the failure tip, after which the dialog is removed.
        Host.click(keyed, R.id.sub_pay1);
        dismissTip(activity);
        assertFalse(keyed.isAdded());
    }

    @Test
    public void subscribeBackDialogAnimatesAndStaysOpenOnError() {
        SubScribeActivity activity = Host.start(SubScribeActivity.class, null);
        new SubscribeBackDialog(true).showDialog();
        SubscribeBackDialog dialog = Host.dialog(activity, SubscribeBackDialog.class);
        // The host runs animations to their end: the background has turned once, the stars fade.
        ObjectAnimator spin = (ObjectAnimator) dialog.animatorSet.getChildAnimations().get(0);
        // The first child of animatorSet targets backRotate, and its rotation reads 360 degrees at
        // the end.
        assertEquals(dialog.backRotate, spin.getTarget());
        assertEquals(360f, dialog.backRotate.getRotation(), 0.01f);
        // star2 runs a 3000 ms view animation. star10 only has to have an animation at all.
        assertEquals(3000, dialog.star2.getAnimation().getDuration());
        assertNotNull(dialog.star10.getAnimation());
        // The close button becomes visible within 3100 ms.
        Host.idleFor(3100);
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.sub_back_close).getVisibility());

        // Unlike FirstSubDialog, this dialog stays open after a failed purchase; only its close
        // button removes it.
        Host.click(dialog, R.id.imageView2);
        dismissTip(activity);
        assertTrue(dialog.isAdded());
        Host.click(dialog, R.id.sub_back_close);
        assertFalse(dialog.isAdded());
    }
}
