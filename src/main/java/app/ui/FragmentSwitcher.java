package app.ui;

import android.text.TextUtils;

import b.j.d.q;

import java.util.HashMap;

public class FragmentSwitcher {
	
	public BaseActivity activity;
	
	public q fragmentManager;
	
	public HashMap<String, Class<? extends BaseFragment>> fragmentClasses;
	
	public String currentTag;
	
	public int containerId;
	
	public FragmentSwitcher(BaseActivity activity, int containerId) {
		this.activity = activity;
		fragmentManager = activity.g();
		this.containerId = containerId;
	}
	
	/**
	 * Returns 1 for an empty tag and 0 otherwise, including when the tag is already current.
	 */
	public int switchTo(String targetTag) {
		if (TextUtils.isEmpty(targetTag)) {
			return 1;
		}
		if (TextUtils.equals(currentTag, targetTag)) {
			return 0;
		}
		BaseFragment targetFragment = null;
		BaseFragment targetFragmentTmp = (BaseFragment) fragmentManager.H(targetTag);
		BaseFragment currentFragment = (BaseFragment) fragmentManager.H(currentTag);
		q manager = this.fragmentManager;
		b.j.d.a_2 transaction = new b.j.d.a_2(manager);
		transaction.b_4 = 0;
		transaction.c_4 = 0;
		transaction.d = 0;
		transaction.e = 0;
		if (currentFragment != null) {
			transaction.k(currentFragment);
		}
		// A fragment that is not yet present is built by reflection, which needs a public
		// no-argument constructor. If no class is registered or construction fails, nothing is
		// added, yet currentTag still changes.
		if (targetFragmentTmp == null) {
			Class<? extends BaseFragment> targetFragmentClass = fragmentClasses.get(targetTag);
			if (targetFragmentClass != null) {
				try {
					if ((targetFragment = targetFragmentClass.getConstructor().newInstance()) == null)
						throw new NullPointerException();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (targetFragment != null) {
				transaction.g(containerId, targetFragment, targetTag, 1);
			}
		}
		else {
			transaction.p(targetFragmentTmp);
		}
		transaction.e();
		currentTag = targetTag;
		return 0;
	}
	
}
