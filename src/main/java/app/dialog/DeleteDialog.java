/*
 * Full-screen confirm dialog that closes on either button and sets its confirmed field to true
 * only when ok is tapped.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.base.BaseDialog;

import com.video.videobrowser.R;

public class DeleteDialog extends BaseDialog {
    /**
     * Starts false on each new instance and is never reset here, so cancel leaves it false and an
     * ok tap keeps it true.
     */
    public boolean confirmed;

    public DeleteDialog() {
        super(R.layout.delete_dialog);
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

        view.findViewById(R.id.cancle).setOnClickListener(this);
        view.findViewById(R.id.ok).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancle) {
            close();
        } else if (v.getId() == R.id.ok) {
            // Set before close() so the flag already holds true when the dialog goes away.
            confirmed = true;
            close();
        }
    }
}
