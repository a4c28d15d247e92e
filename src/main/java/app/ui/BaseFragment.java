/*
 * A Fragment that listens for clicks, ignoring them unless a subclass overrides onClick.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {

    }
}
