/*
 * A full-width tip dialog over a 0.8 dim that shows messageRes and closes on its ok button.
 */
package app.config;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.base.BaseDialog;

import com.video.videobrowser.R;

/**
 * A message from messageRes with an ok button that closes it.
 */
public class TipDialog extends BaseDialog {

    /**
     * Read in onCreateView, so it must hold a string resource before the dialog is shown.
     */
    public int messageRes;

    public TipDialog() {
        super(R.layout.tip_dialog);
    }

    @Override
    public void applyWindowParams(WindowManager.LayoutParams lp) {
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Takes effect because BaseDialog.onStart writes lp back to the window.
        lp.dimAmount = 0.8f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View view = inflater.inflate(layoutId, container, false);
        ((TextView) view.findViewById(R.id.message)).setText(messageRes);
        view.findViewById(R.id.ok).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Other views routed here do nothing.
        if (v.getId() == R.id.ok) {
            close();
        }
    }
}
