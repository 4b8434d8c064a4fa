package com.dalrelio.playback;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.engine.NativeObject;

class ResumeHandler extends Handler
{
	final SessionPlayer owner;
	
	ResumeHandler(SessionPlayer sessionPlayer)
	{
		owner = sessionPlayer;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (owner.listener != null)
		{
			owner.listener.onResume((NativeObject) msg.obj);
		}
	}
}
