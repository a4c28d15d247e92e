/*
 * Shared, single-instance list of activities that ActivityTracker keeps in order. The last entry
 * is the top, and getTopActivity gives null when the list is empty.
 */
package app.ui;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;

public class ActivityStack{
	
	public static ActivityStack instance = new ActivityStack();
	
	public Application application;
	
	public LinkedList<Activity> activities = new LinkedList<>();
	
	
	public Activity getTopActivity(){
		if(activities.size() > 0){
			return activities.getLast();
		}
		return null;
	}
	
	
}
