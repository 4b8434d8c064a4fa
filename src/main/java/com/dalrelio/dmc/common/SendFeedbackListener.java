package com.dalrelio.dmc.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.DMCApplication;

/**
 * Opens an e-mail to the feedback address, letting the user choose the e-mail client.
 */
class SendFeedbackListener implements View.OnClickListener
{
	@Override
	public void onClick(View v) {
		try {
			Activity activity = DMCApplication.getInstance().getVisibleActivity();
			// With no visible activity, nothing is opened.
			if (activity != null) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				// This type makes the chooser offer apps that handle e-mail.
				intent.setType("message/rfc822");
				intent.putExtra(Intent.EXTRA_EMAIL,
						new String[] { DMCApplication.getInstance().getString(R.string.url_arkmc_email) });
				activity.startActivity(Intent.createChooser(intent,
						DMCApplication.getInstance().getString(R.string.str_choose_email_client_title)));
			}
		}
		catch (Exception ex) {
			// Failures are only logged, so the click then does nothing visible.
			ErrorLogger.logError(ex);
		}
	}
}
