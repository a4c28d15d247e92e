/*
 * Notice dialog with one ok button that only closes it; nothing is recorded.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.base.BaseDialog;

import com.video.videobrowser.R;

public class NoVideoDialog extends BaseDialog {

    public NoVideoDialog() {
        super(R.layout.no_video_dialog);
    }

    @Override
    public void applyWindowParams(WindowManager.LayoutParams lp) {
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A lighter dim than the 0.8 most of these dialogs use, where 0 means no dim and 1 fully
        // dark.
        lp.dimAmount = 0.7f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {

        // attachToRoot is false because the returned view is handed back to the caller to place,
        // not added to container here.
        View view = inflater.inflate(layoutId, container, false);

        view.findViewById(R.id.ok).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            close();
        }
    }
}
