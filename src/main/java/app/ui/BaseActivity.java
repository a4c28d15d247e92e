/*
 * Base activity that turns on dark status-bar icons at creation, offers status-bar helpers and
 * returns an empty Intent instead of null. It sends permission results for request code 1007 to
 * the pending request stored in PermissionRequests. That request is found by a key built from the
 * permission names and is run later on the main thread.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.executor.MainThreadExecutor;
import app.permission.PermissionRequests;
import app.permission.PermissionResultTask;

@SuppressLint("Registered")
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	
	/**
	 * Callers can read the intent without a null check, and the empty Intent simply carries no
	 * extras.
	 */
	@Override
	public Intent getIntent(){
		Intent intent = super.getIntent();
		if(intent == null){
			intent = new Intent();
		}
		return intent;
	}
	
	public void setLightStatusBar(boolean lightMode){
		// View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23. Below that, nothing changes.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			return;
		}
		Window window = getWindow();
		View decorView = window.getDecorView();
		int vis = decorView.getSystemUiVisibility();
		if (lightMode) {
			// The other visibility bits are kept either way, and only the light-status-bar bit is
			// set or cleared.
			vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		} else {
			vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		decorView.setSystemUiVisibility(vis);
	}
	
	/**
	 * Translucent mode is cleared and system-bar backgrounds are enabled so that the transparent
	 * color set last takes effect. The layout flags extend the content behind the bar.
	 */
	public void setTransparentStatusBar(){
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		int visibility = window.getDecorView().getSystemUiVisibility();
		visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE; // 设置 Layout 范围
		visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; // 设置 decorView 的大小为 layout 范围
		window.getDecorView().setSystemUiVisibility(visibility);
		window.setStatusBarColor(Color.TRANSPARENT);
	}
	
	/**
	 * 最底层的Activity
	 * @param savedInstanceState savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLightStatusBar(true);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onClick(View v){
	
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if(requestCode == 1007){
			synchronized (PermissionRequests.pendingRequests) {
				if (PermissionRequests.pendingRequests.size() != 0) {
					StringBuilder builder = new StringBuilder();
					if (permissions != null && permissions.length != 0) {
						for (String str : permissions) {
							if (!TextUtils.isEmpty(str)) {
								// The key joins the last dotted segment of each name, in order.
								// For example, android.permission.CAMERA and
								// android.permission.RECORD_AUDIO give CAMERARECORD_AUDIO.
								String[] split = str.split("\\.");
								if (split.length != 0) {
									builder.append(split[split.length - 1]);
								}
							}
						}
					}
					
					// remove takes the entry out, so a repeated result for the same key finds
					// nothing. The task runs 300 ms later on the main thread.
					PermissionRequests.PendingRequest pendingRequest = PermissionRequests.pendingRequests.remove(builder.toString());
					if (pendingRequest != null) {
						MainThreadExecutor.getInstance().postDelayed(new PermissionResultTask(pendingRequest, permissions, grantResults), 300L);
					}
				}
			}
		}
		else{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
}
