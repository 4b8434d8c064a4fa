/*
 * Unpacks the "request" and "mute" map that SessionPlayer.sendMute posts and passes both to the
 * owner's listener on this Handler's thread, dropping the message when no listener is set.
 */
package com.dalrelio.playback;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.engine.NativeObject;

import java.util.Map;

class MuteHandler extends Handler
{
	final SessionPlayer owner;
	
	MuteHandler(SessionPlayer sessionPlayer)
	{
		owner = sessionPlayer;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (owner.listener != null)
		{
			Map rep = (Map) msg.obj;
			NativeObject request = (NativeObject) rep.get("request");
			Boolean mute = (Boolean) rep.get("mute");
			owner.listener.onMuteChanged(mute.booleanValue(), request);
		}
	}
}
