/*
 * Switches between the in-progress and completed download lists with two tab views, and offers a
 * lock button that opens password dialogs. The tabs add the list fragments to the activity's
 * R.id.fragment container through the activity's fragment manager. Each list is created and added
 * the first time its tab is chosen. After that it is only hidden or shown, so both lists keep
 * their views while switching. onCreateView wires the three click listeners and opens the progress
 * tab at once. The lock button picks a dialog from a stored preference and the locked flag, and
 * each dialog's dismiss listener updates that flag.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.SetPasswordDialog;
import app.dialog.UnlockDialog;
import app.ui.BaseFragment;
import app.util.AppUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.video.videobrowser.R;

public class DownloadFragment extends BaseFragment {
    public TextView progressTab, completedTab;
    public ProgressFragment progressFragment;
    public CompletedFragment completedFragment;
    public View rootView;
    public ImageView lockButton;
    /**
     * Starts false and changes only in the dialog dismiss listeners. It decides which dialog the
     * next lock tap opens.
     */
    public boolean locked = false;


    /**
     * Creates the progress list once and keeps it in a field, so later calls skip the add and only
     * toggle visibility.
     */
    public final void showProgressFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        if (progressFragment == null) {
            progressFragment = new ProgressFragment();
            transaction.add(R.id.fragment, progressFragment, null);
        }
        // hide is applied to every existing child before show is applied to the selected one, so
        // show must stay after both hide calls.
        if (progressFragment != null) {
            transaction.hide(progressFragment);
        }
        if (completedFragment != null) {
            transaction.hide(completedFragment);
        }
        transaction.show(progressFragment);
        // Nothing above takes effect until commit is called, so it must stay last.
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.down_progress) {
            progressTab.setBackgroundResource(R.mipmap.tablayout_bg);
            completedTab.setBackground(null);
            // Colours are ARGB: the selected tab gets opaque near-black text, the other black at
            // alpha 0x52, that is 82 of 255, about 32 percent opaque.
            progressTab.setTextColor(0xFF02070B);
            completedTab.setTextColor(0x52000000);
            showProgressFragment();
        } else if (v.getId() == R.id.down_completed) {
            completedTab.setBackgroundResource(R.mipmap.tablayout_bg);
            progressTab.setBackground(null);
            progressTab.setTextColor(0x52000000);
            completedTab.setTextColor(0xFF02070B);

            // Applies the same create-once, hide-both, show-selected steps as showProgressFragment
            // to the completed list. Since hiding keeps the view, CompletedFragment reads the
            // database only when its view is first created.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (completedFragment == null) {
                completedFragment = new CompletedFragment();
                transaction.add(R.id.fragment, completedFragment, null);
            }

            if (progressFragment != null) {
                transaction.hide(progressFragment);
            }
            if (completedFragment != null) {
                transaction.hide(completedFragment);
            }
            transaction.show(completedFragment);
            transaction.commit();

        } else if (v.getId() == R.id.lock) {
            // The stored paw value is read with an empty default. The set-password dialog opens
            // when it equals that default or locked is true; otherwise the unlock dialog opens.
            String paw = AppUtils.getPref(getContext(), "paw", "");
            Log.e("paw", "paw set: " + !paw.equals(""));
            if (paw.equals("") || locked) {
                SetPasswordDialog dialog = new SetPasswordDialog();
                // confirmed is a static flag read when the dialog closes. True clears locked, and
                // false leaves locked as it was.
                dialog.setOnDismissListener(d -> {
                    if (SetPasswordDialog.confirmed)
                        locked = false;
                });
                dialog.showDialog();
            } else {
                UnlockDialog dialog = new UnlockDialog();
                // When unlocked is true, locked becomes true and the stored paw is reset to the
                // empty value, so the next tap takes the set-password branch. Otherwise locked is
                // cleared.
                dialog.setOnDismissListener(d -> {
                    if (UnlockDialog.unlocked) {
                        locked = true;
                        AppUtils.putPref(getContext(), "paw", "");
                    } else
                        locked = false;
                });
                dialog.showDialog();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_down_load, container, false);
        AppUtils.logEvent("download_view_default", "com.video.videobrowser.yearly");
        progressTab = rootView.findViewById(R.id.down_progress);
        completedTab = rootView.findViewById(R.id.down_completed);
        lockButton = rootView.findViewById(R.id.lock);
        progressTab.setOnClickListener(this);
        completedTab.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        // Runs on every view creation; once progressFragment exists, this only hides and shows.
        showProgressFragment();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
