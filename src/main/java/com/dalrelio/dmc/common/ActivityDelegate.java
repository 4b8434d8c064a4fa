/*
 * Holds the lifecycle work shared by the app's activity base classes. On resume it registers the
 * activity with the application as the visible one and tracks the tag as a page when the tag is
 * non-empty; on pause it clears that registration. onCreate, onStart and onStop do nothing.
 */
package com.dalrelio.dmc.common;

import static com.dalrelio.debug.Preconditions.checkNotNull;

import android.app.Activity;
import android.os.Bundle;

import com.dalrelio.dmc.DMCApplication;

public class ActivityDelegate {

	private Activity activity = null;
	private String tag = null;

	public ActivityDelegate(Activity activity, String tag) {
		this.activity = activity;
		this.tag = tag;
		checkNotNull(this.activity);
	}

	public String getTag() { return this.tag; }
	
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onPause() {
		DMCApplication.getInstance().clearVisibleActivity(activity);
	}
	
	public void onResume() {
		DMCApplication.getInstance().setVisibleActivity(activity);
		if (tag != null && tag.length() > 0) {
			Analytics.trackPage(tag);
		}
	}

	public void onStart() {
	}

	public void onStop() {
	}
}
