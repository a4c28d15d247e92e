/*
 * A DialogFragment base whose window is set up in two steps: onCreateDialog keeps the created
 * dialog and applies cancelable, and onStart, once the window exists, clears its background and
 * lets a subclass edit the layout params before they are written back. showDialog attaches it to
 * the top activity's fragment manager under the class's simple name, and close dismisses it even
 * after state is saved.
 */
package app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.ui.ActivityStack;

/**
 * A dialog built from its layout, shown on the activity at the top of ActivityStack. Subclasses
 * inflate layoutId in onCreateView and size the window in applyWindowParams.
 */
public abstract class BaseDialog extends DialogFragment implements View.OnClickListener {

    public final int layoutId;
    public Dialog dialog;
    /**
     * Read only in onCreateDialog, so it must be set before the dialog is shown.
     */
    public boolean cancelable = false;
    public DialogInterface.OnDismissListener dismissListener;

    public BaseDialog(int layoutId) {
        this.layoutId = layoutId;
    }

    public void applyWindowParams(WindowManager.LayoutParams lp) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        setCancelable(cancelable);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Subclasses change lp in place; without setAttributes afterwards their edits would not
        // reach the window.
        applyWindowParams(lp);
        window.setAttributes(lp);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            // Runs after the fragment's own dismissal.
            dismissListener.onDismiss(dialog);
        }
    }

    public void showDialog() {
        Activity activity = ActivityStack.instance.getTopActivity();
        // The top activity must be a FragmentActivity, or this cast throws.
        show(((FragmentActivity) activity).getSupportFragmentManager(), getClass().getSimpleName());
    }

    public void close() {
        dismissAllowingStateLoss();
    }
}
