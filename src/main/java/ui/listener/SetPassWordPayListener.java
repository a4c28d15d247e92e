/*
 * Once the password field reports a complete entry, enables the next button and shows the entered
 * password in a short toast.
 */
package ui.listener;

import android.widget.Toast;

import com.video.videobrowser.activity.SetPassWordActivity;
import com.video.videobrowser.widget.PayEditText;

public class SetPassWordPayListener implements PayEditText.OnInputFinishedListener {

    public final SetPassWordActivity activity;

    public SetPassWordPayListener(SetPassWordActivity activity){
        this.activity=activity;
    }

    @Override
    public void onInputFinished(String payword) {
        activity.nextButton.setEnabled(true);
        Toast.makeText(activity,"您的密码是："+payword,Toast.LENGTH_SHORT).show();
    }
}
