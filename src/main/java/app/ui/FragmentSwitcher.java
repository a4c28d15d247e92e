/*
 * Shows one fragment at a time in a container, chosen by tag. switchTo hides the fragment under
 * currentTag. It then shows the target if the FragmentManager already has it, or creates it from
 * fragmentClasses and adds it under its tag. Finally it commits and records the tag.
 */
package app.ui;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

public class FragmentSwitcher {
	
	public BaseActivity activity;
	
	public FragmentManager fragmentManager;
	
	/**
	 * The constructor does not set this, so it must be assigned before switchTo has to create a
	 * fragment.
	 */
	public HashMap<String, Class<? extends BaseFragment>> fragmentClasses;
	
	public String currentTag;
	
	public int containerId;
	
	public FragmentSwitcher(BaseActivity activity, int containerId) {
		this.activity = activity;
		fragmentManager = activity.getSupportFragmentManager();
		this.containerId = containerId;
	}
	
	/**
	 * Returns 1 for an empty or null tag and 0 otherwise, including when the tag is already
	 * current or no fragment could be made.
	 */
	public int switchTo(String targetTag) {
		if (TextUtils.isEmpty(targetTag)) {
			return 1;
		}
		if (TextUtils.equals(currentTag, targetTag)) {
			return 0;
		}
		BaseFragment targetFragment = null;
		BaseFragment existingFragment = (BaseFragment) fragmentManager.findFragmentByTag(targetTag);
		BaseFragment currentFragment = (BaseFragment) fragmentManager.findFragmentByTag(currentTag);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(0, 0, 0, 0);
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		if (existingFragment == null) {
			Class<? extends BaseFragment> targetFragmentClass = fragmentClasses.get(targetTag);
			if (targetFragmentClass != null) {
				try {
					// Needs a public no-argument constructor. A failure is printed, and the
					// transaction then commits with only the hide.
					targetFragment = targetFragmentClass.getConstructor().newInstance();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (targetFragment != null) {
				transaction.add(containerId, targetFragment, targetTag);
			}
		}
		else {
			transaction.show(existingFragment);
		}
		// commitAllowingStateLoss lets a switch go through even after the activity state has been
		// saved.
		transaction.commitAllowingStateLoss();
		currentTag = targetTag;
		return 0;
	}
	
}
