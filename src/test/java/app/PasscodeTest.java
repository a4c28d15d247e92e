/*
 * Walks the download tab's passcode through every route: setting a four-digit code and a recovery
 * answer, being sent to UnLockActivity with request code 3 when a code is stored, unlocking with
 * result 5 or cancelling with result 4, showing the code after the right answer, and removing it
 * through two confirm dialogs. The code and answer live in the "paw" and "phone" preferences, read
 * and written with AppUtils. Keys are pressed by child index on the Keyboard view; traced through
 * these tests, indexes 0 to 3 enter digits 1 to 4, 9 toasts the typed code, 10 enters 0 and 11
 * deletes one digit.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import app.dialog.ClosePawDialog;
import app.dialog.SetPasswordDialog;
import app.dialog.UnlockDialog;
import app.ui.fragment.DownloadFragment;
import app.util.AppUtils;

import com.video.videobrowser.R;
import com.video.videobrowser.activity.MainActivity;
import com.video.videobrowser.activity.RecoverPasswordActivity;
import com.video.videobrowser.activity.SetPassWordActivity;
import com.video.videobrowser.activity.SetRetrieveActivity;
import com.video.videobrowser.activity.ShowPassWordActivity;
import com.video.videobrowser.activity.UnLockActivity;
import com.video.videobrowser.widget.Keyboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasscodeTest extends Host {

    Context app;

    @Before
    public void setUp() throws Exception {
        // The service is bound first because MainActivity binds to it on start.
        Host.bindDownloadService();
        app = RuntimeEnvironment.getApplication();
    }

    static void type(Keyboard keyboard, int... keys) {
        for (int key : keys) {
            // Each index picks a key view of the Keyboard; see the mapping traced above.
            keyboard.getChildAt(key).performClick();
        }
    }

    DownloadFragment downloadTab(MainActivity main) {
        main.homeBarLayout.getChildAt(1).performClick();
        Host.idle();
        return (DownloadFragment) main.getSupportFragmentManager().findFragmentByTag("download");
    }

    @Test
    public void settingACodeSavesItWithItsAnswer() {
        MainActivity main = Host.start(MainActivity.class, null);
        downloadTab(main).lockButton.performClick();
        Host.click(Host.dialog(main, SetPasswordDialog.class), R.id.ok);
        Intent setIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(SetPassWordActivity.class.getName(), setIntent.getComponent().getClassName());

        SetPassWordActivity set = Host.start(SetPassWordActivity.class, setIntent);
        type(set.keyboard, 0, 1, 2);
        assertFalse(set.nextButton.isEnabled());
        // 0, 1, 2 typed "123"; 11 deletes to "12" and 9 toasts it, and with three digits the next
        // button was still disabled.
        type(set.keyboard, 11, 9);
        assertEquals("您的密码是：12", ShadowToast.getTextOfLatestToast());
        // 3 and 10 complete "1240", the four digits that enable the next button.
        type(set.keyboard, 3, 10);
        assertEquals("1240", set.passwordInput.getText());
        assertTrue(set.nextButton.isEnabled());
        set.nextButton.performClick();
        Intent retrieveIntent = shadowOf(set).getNextStartedActivity();
        assertEquals("1240", retrieveIntent.getStringExtra("paw"));

        SetRetrieveActivity retrieve = Host.start(SetRetrieveActivity.class, retrieveIntent);
        // With no answer typed the tap neither saves anything nor finishes the activity.
        retrieve.retrieveButton.performClick();
        assertFalse(retrieve.isFinishing());
        assertEquals("", AppUtils.getPref(app, "paw", ""));
        retrieve.answerInput.setText("555");
        retrieve.retrieveButton.performClick();
        assertEquals("1240", AppUtils.getPref(app, "paw", ""));
        // Only a tap with an answer stores the code from the intent extra and the answer together.
        assertEquals("555", AppUtils.getPref(app, "phone", ""));
        assertTrue(retrieve.isFinishing());
    }

    @Test
    public void storedCodeGatesTheDownloadTab() {
        AppUtils.putPref(app, "paw", "1240");
        MainActivity main = Host.start(MainActivity.class, null);
        main.homeBarLayout.getChildAt(1).performClick();
        ShadowActivity.IntentForResult gate = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UnLockActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(3, gate.requestCode);

        UnLockActivity unlock = Host.start(UnLockActivity.class, gate.intent);
        // "1233" is wrong: a toast, and the static unlocked flag stays false.
        type(unlock.keyboardView, 0, 1, 2, 2);
        assertEquals("Input error, please confirm and input again", ShadowToast.getTextOfLatestToast());
        assertFalse(UnLockActivity.unlocked);
        // Four deletes clear the wrong digits, then "1240" matches, sets the flag, returns result
        // 5 and finishes.
        type(unlock.keyboardView, 11, 11, 11, 11, 0, 1, 3, 10);
        assertTrue(UnLockActivity.unlocked);
        assertEquals(5, shadowOf(unlock).getResultCode());
        assertTrue(unlock.isFinishing());
        // The test hands the result to MainActivity itself, which then switches to the download
        // tab.
        main.onActivityResult(3, 5, null);
        Host.idle();
        assertEquals("download", main.tabController.currentTag);
    }

    @Test
    public void cancellingTheGateReturnsHome() {
        AppUtils.putPref(app, "paw", "1240");
        MainActivity main = Host.start(MainActivity.class, null);
        // Started with no intent, as the cancel path reads nothing from one.
        UnLockActivity unlock = Host.start(UnLockActivity.class, null);
        unlock.findViewById(R.id.cancle).performClick();
        assertEquals(4, shadowOf(unlock).getResultCode());
        // Result 4 sends MainActivity back to the home tab and reselects the first bottom-bar
        // item.
        main.onActivityResult(3, 4, null);
        Host.idle();
        assertEquals("home", main.tabController.currentTag);
        assertTrue(main.homeBarLayout.getChildAt(0).isSelected());
    }

    @Test
    public void savedAnswerShowsTheCode() {
        AppUtils.putPref(app, "paw", "1240");
        AppUtils.putPref(app, "phone", "555");
        UnLockActivity unlock = Host.start(UnLockActivity.class, null);
        unlock.findViewById(R.id.find_password).performClick();
        Intent recoverIntent = shadowOf(unlock).getNextStartedActivity();
        RecoverPasswordActivity recover = Host.start(RecoverPasswordActivity.class, recoverIntent);
        // A wrong answer toasts and starts nothing; only "555", the stored answer, opens
        // ShowPassWordActivity.
        recover.answerInput.setText("556");
        recover.findViewById(R.id.retrieve_btn).performClick();
        assertEquals("Input error, please confirm and input again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(recover).getNextStartedActivity());

        recover.answerInput.setText("555");
        recover.findViewById(R.id.retrieve_btn).performClick();
        ShowPassWordActivity show = Host.start(ShowPassWordActivity.class, shadowOf(recover).getNextStartedActivity());
        assertEquals("1240", show.passwordView.getText());
    }

    @Test
    public void removingTheCodeAsksFirst() {
        MainActivity main = Host.start(MainActivity.class, null);
        DownloadFragment tab = downloadTab(main);
        // Stored after the tab is open, so the lock button now opens UnlockDialog for an existing
        // code instead of SetPasswordDialog.
        AppUtils.putPref(app, "paw", "1240");

        tab.lockButton.performClick();
        // Tapping this view closes the dialog and keeps the code.
        Host.click(Host.dialog(main, UnlockDialog.class), R.id.constraint);
        assertNull(Host.dialog(main, UnlockDialog.class));
        assertEquals("1240", AppUtils.getPref(app, "paw", ""));

        tab.lockButton.performClick();
        Host.click(Host.dialog(main, UnlockDialog.class), R.id.line);
        // Cancelling the confirm dialog keeps the code; confirming below clears it and leaves no
        // UnlockDialog behind.
        Host.click(Host.dialog(main, ClosePawDialog.class), R.id.cancle);
        assertEquals("1240", AppUtils.getPref(app, "paw", ""));

        tab.lockButton.performClick();
        Host.click(Host.dialog(main, UnlockDialog.class), R.id.line);
        Host.click(Host.dialog(main, ClosePawDialog.class), R.id.ok);
        assertEquals("", AppUtils.getPref(app, "paw", ""));
        assertNull(Host.dialog(main, UnlockDialog.class));
    }
}
