/*
 * Compares a completed entry with the password saved under the "paw" preference; a match sets the
 * static unlocked flag, returns result code 5 and closes the screen, and any other entry shows a
 * toast asking for another try.
 */
package ui.listener;

import app.util.AppUtils;

import com.video.videobrowser.activity.UnLockActivity;
import com.video.videobrowser.widget.PayEditText;

public class UnLockPayListener implements PayEditText.OnInputFinishedListener {

    public final UnLockActivity activity;

    public UnLockPayListener(UnLockActivity activity){
        this.activity=activity;
    }

    @Override
    public void onInputFinished(String value) {
        if(value.equals(AppUtils.getPref(activity.getApplicationContext(),"paw",""))){
            UnLockActivity.unlocked=true;
            activity.setResult(5);
            activity.finish();
        } else {
            AppUtils.showToast("Input error, please confirm and input again");
        }
    }
}
