/*
 * Click listener that dismisses a dialog and then builds a QuitController with the force-exit flag
 * set to true.
 */
package com.dalrelio.dmc.common;

import android.app.Dialog;
import android.view.View;

import com.dalrelio.debug.ErrorLogger;

class DismissListener implements View.OnClickListener {
	private final Dialog dialog;
	
	DismissListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		try {
			dialog.dismiss();
			final boolean FORCE_APPLICATION_EXIT = true;
			// The instance is not kept, so any effect comes from its constructor.
			new QuitController(FORCE_APPLICATION_EXIT);
		}
		catch (Exception ex) {
			ErrorLogger.logError(ex);
		}
	}
}
