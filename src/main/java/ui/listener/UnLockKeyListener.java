/*
 * Forwards keypad presses to the unlock screen's entry field: codes below 11 other than 9 add
 * their digit, 11 deletes one, and every other code, including 9, is ignored.
 */
package ui.listener;

import com.video.videobrowser.activity.UnLockActivity;
import com.video.videobrowser.widget.Keyboard;

public class UnLockKeyListener implements Keyboard.OnKeyClickListener {

    public final UnLockActivity activity;

    public UnLockKeyListener(UnLockActivity activity){
        this.activity=activity;
    }


    @Override
    public void onKeyClick(int primaryCode, String value) {
        //按键码小于11且不为9时，传递输入值
        if(primaryCode < 11 && primaryCode != 9) {
            activity.payEditText.addDigit(value);
        }
        //当为删除时
        else if(primaryCode == 11) {
            activity.payEditText.deleteDigit();
        }
    }
}
