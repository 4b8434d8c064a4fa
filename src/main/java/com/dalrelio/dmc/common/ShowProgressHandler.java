/*
 * Handler that runs a ForegroundTask's show message and calls onTaskStarted only when the task is
 * not yet marked shown.
 */
package com.dalrelio.dmc.common;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.dmc.DMCApplication;

class ShowProgressHandler extends Handler
{
	@Override
	public void handleMessage(Message msg)
	{
		ForegroundTask task = (ForegroundTask)msg.obj;
		if (!task.shown) {
			DMCApplication.getInstance().onTaskStarted();
			task.shown = true;
		}
	}
}
