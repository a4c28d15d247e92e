/*
 * Keeps ActivityStack's list in step with activity lifecycle callbacks. An activity is appended
 * when created, moved to the end when resumed and removed when destroyed. The last entry is
 * therefore the most recently created or resumed activity.
 */
package app.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
	
	public final ActivityStack stack;
	
	public ActivityTracker(ActivityStack stack){
		this.stack = stack;
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState){
		stack.activities.addLast(activity);
	}
	
	@Override
	public void onActivityPaused(Activity activity){
		
	}
	
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState){
		
	}
	
	@Override
	public void onActivityStarted(Activity activity){
		
	}
	
	@Override
	public void onActivityStopped(Activity activity){
		
	}
	
	@Override
	public void  onActivityDestroyed(Activity activity) {
		stack.activities.remove(activity);
	}
	
	@Override
	public void onActivityResumed (Activity activity){
		// Removing first keeps one entry per activity, because addLast alone would add a second
		// one.
		stack.activities.remove(activity);
		stack.activities.addLast(activity);
	}
	
	
}
