/*
 * Click listener that dismisses a dialog and then, from the given activity, opens the URL named by
 * the string resource from MainMenuHelper.getMarketUrlRes() with an ACTION_VIEW intent.
 */
package com.dalrelio.dmc.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.DMCApplication;

class DismissAndOpenListener implements View.OnClickListener {
	private final Dialog dialog;
	private final Activity activity;
	
	DismissAndOpenListener(Dialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		try {
			dialog.dismiss();
			// The dialog is dismissed even when activity is null; only the link is skipped then.
			// Failures, such as no app handling the intent, are logged instead of thrown.
			if (activity != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri data = Uri.parse(DMCApplication.getInstance().getString(MainMenuHelper.getMarketUrlRes()));
				intent.setData(data);
				activity.startActivity(intent);
			}
		}
		catch (Exception ex) {
			ErrorLogger.logError(ex);
		}
	}
}
