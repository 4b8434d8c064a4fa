package com.dalrelio.playback;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.engine.NativeObject;

class FinishHandler extends Handler
{
	final SessionPlayer owner;
	
	FinishHandler(SessionPlayer sessionPlayer)
	{
		owner = sessionPlayer;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (owner.listener != null)
		{
			owner.listener.onFinish((NativeObject) msg.obj);
		}
	}
}
