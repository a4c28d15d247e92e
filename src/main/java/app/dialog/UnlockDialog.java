/*
 * Overlay with two tap targets that set the static unlocked flag. The constraint area sets it
 * false and closes. The line target opens ClosePawDialog and, when that is dismissed, copies
 * ClosePawDialog.confirmed into unlocked before closing.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.base.BaseDialog;

import com.video.videobrowser.R;

public class UnlockDialog extends BaseDialog {
    public UnlockDialog() {
        super(R.layout.unlock_dialog);
    }

    @Override
    public void applyWindowParams(WindowManager.LayoutParams lp) {
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The lightest dim of these dialogs, half-way between no dim and fully dark.
        lp.dimAmount = 0.5f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {

        View view = inflater.inflate(layoutId, container, false);

        view.findViewById(R.id.constraint).setOnClickListener(this);
        view.findViewById(R.id.line).setOnClickListener(this);
        return view;
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.constraint) {
            unlocked = false;
            close();
        } else if (v.getId() == R.id.line) {
            BaseDialog dialog = new ClosePawDialog();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Example: ok in ClosePawDialog sets its confirmed to true, so unlocked
                    // becomes true, and cancel makes it false; a dismissal there without either
                    // button leaves the previous static value, which is copied as it stands.
                    if (ClosePawDialog.confirmed) {
                        unlocked = true;
                    } else {
                        unlocked = false;
                    }
                    close();
                }
            });
            dialog.showDialog();
        }
    }

    /**
     * Static, shared by every instance and kept as last set after the dialog is gone; only the two
     * paths in onClick write it.
     */
    public static boolean unlocked;
}
