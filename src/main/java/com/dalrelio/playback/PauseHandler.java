/*
 * Passes the request NativeObject that SessionPlayer.sendPause posts to listener.onPause on this
 * Handler's thread, or drops it when no listener is set.
 */
package com.dalrelio.playback;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.engine.NativeObject;

class PauseHandler extends Handler
{
	final SessionPlayer owner;
	
	PauseHandler(SessionPlayer sessionPlayer)
	{
		owner = sessionPlayer;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (owner.listener != null)
		{
			owner.listener.onPause((NativeObject) msg.obj);
		}
	}
}
