/*
 * Two-button prompt: ok records true in a static flag, closes and then opens SetPassWordActivity;
 * cancel records false and only closes.
 */
package app.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.base.BaseDialog;
import app.util.AppUtils;

import com.video.videobrowser.R;
import com.video.videobrowser.activity.SetPassWordActivity;

public class SetPasswordDialog extends BaseDialog {

    public SetPasswordDialog() {
        super(R.layout.set_password_dialog);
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

        view.findViewById(R.id.ok).setOnClickListener(this);
        view.findViewById(R.id.cancle).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            AppUtils.logEvent("download_click_opne_default", "com.video.videobrowser.yearly");
            // Written before close() so a dismiss listener sees it; the activity is started after
            // close(), using this dialog's getContext().
            confirmed = true;
            close();
            startActivity(new Intent(getContext(), SetPassWordActivity.class));
        } else if (v.getId() == R.id.cancle) {
            confirmed = false;
            close();
        }
    }

    /**
     * Static like ClosePawDialog.confirmed but a separate flag, shared by all instances and left
     * unchanged when the dialog is dismissed without a button.
     */
    public static boolean confirmed;
}
