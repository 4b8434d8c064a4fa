/*
 * Passes the request NativeObject posted on this Handler to listener.onPrevious on the Handler's
 * thread, dropping it when no listener is set.
 */
package com.dalrelio.playback;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.engine.NativeObject;

class PreviousHandler extends Handler
{
	final SessionPlayer owner;
	
	PreviousHandler(SessionPlayer sessionPlayer)
	{
		owner = sessionPlayer;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (owner.listener != null)
		{
			owner.listener.onPrevious((NativeObject) msg.obj);
		}
	}
}
