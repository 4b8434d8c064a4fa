/*
 * Click listener that opens the URL named by the string resource from
 * MainMenuHelper.getMarketUrlRes() with an ACTION_VIEW intent. The intent is started from whatever
 * activity is visible at click time. Nothing happens when no activity is visible, and failures are
 * logged.
 */
package com.dalrelio.dmc.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.DMCApplication;

class OpenLinkListener implements View.OnClickListener 
{	
	@Override
	public void onClick(View v) {
		try {
			Activity activity = DMCApplication.getInstance().getVisibleActivity();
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
