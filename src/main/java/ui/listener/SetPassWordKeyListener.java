/*
 * Maps keypad presses to the password field on the set-password screen: codes below 11 other than
 * 9 add their digit, 11 deletes one digit, 9 shows the current entry in a toast, and any code
 * above 11 does nothing.
 */
package ui.listener;

import android.widget.Toast;

import com.video.videobrowser.activity.SetPassWordActivity;
import com.video.videobrowser.widget.Keyboard;

public class SetPassWordKeyListener implements Keyboard.OnKeyClickListener {

    public final SetPassWordActivity activity;

    public SetPassWordKeyListener(SetPassWordActivity activity){
        this.activity=activity;
    }

    @Override
    public void onKeyClick(int primaryCode, String value) {
        if (primaryCode < 11 && primaryCode != 9) {
            activity.passwordInput.addDigit(value);
        } else if (primaryCode == 11) {
            activity.passwordInput.deleteDigit();
        } else if (primaryCode == 9) {
            Toast.makeText(activity.getApplication(), "您的密码是：" + activity.passwordInput.getText(), Toast.LENGTH_SHORT).show();
        }
    }
}
