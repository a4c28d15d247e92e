/*
 * Asks for a yes-or-no choice with two buttons and records it in the static confirmed flag, which
 * stays readable after the dialog closes; UnlockDialog reads it from its dismiss listener.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.base.BaseDialog;
import app.util.AppUtils;

import com.video.videobrowser.R;

public class ClosePawDialog extends BaseDialog {
    public ClosePawDialog() {
        super(R.layout.close_paw_dialog);
    }

    @Override
    public void applyWindowParams(WindowManager.LayoutParams lp) {
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Dims what lies behind the window to 0.8, on the scale where 0 is no dim and 1 is fully
        // dark.
        lp.dimAmount = 0.8f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {

        View view = inflater.inflate(layoutId, container, false);

        view.findViewById(R.id.cancle).setOnClickListener(this);
        view.findViewById(R.id.ok).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            AppUtils.logEvent("download_click_close_default", "com.video.videobrowser.yearly");
            // Set before close(), so the value is in place by the time any dismiss listener reads
            // it.
            confirmed = true;
            close();
        } else if (v.getId() == R.id.cancle) {
            confirmed = false;
            close();
        }
    }

    /**
     * Static, so one value is shared by every instance and outlives this one; each button
     * overwrites it, while a dismissal without either button leaves the previous value.
     */
    public static boolean confirmed;
}
