/*
 * Passes the request NativeObject posted on this Handler to listener.onNext on the Handler's
 * thread, dropping it when the owner has no listener.
 */
package com.dalrelio.playback;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.engine.NativeObject;

class NextHandler extends Handler
{
	final SessionPlayer owner;
	
	NextHandler(SessionPlayer sessionPlayer)
	{
		owner = sessionPlayer;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (owner.listener != null)
		{
			owner.listener.onNext((NativeObject) msg.obj);
		}
	}
}
