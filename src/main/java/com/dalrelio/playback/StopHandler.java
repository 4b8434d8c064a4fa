/*
 * Passes the request NativeObject posted on this Handler to listener.onStop on the Handler's
 * thread, dropping it when no listener is set.
 */
package com.dalrelio.playback;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.engine.NativeObject;

class StopHandler extends Handler
{
	final SessionPlayer owner;
	
	StopHandler(SessionPlayer sessionPlayer)
	{
		owner = sessionPlayer;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (owner.listener != null)
		{
			owner.listener.onStop((NativeObject) msg.obj);
		}
	}
}
