/*
 * Unpacks the "request" and "pos" map that SessionPlayer.sendPosition posts and passes the
 * auto-unboxed Float position and the request to the listener, unless none is set.
 */
package com.dalrelio.playback;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.engine.NativeObject;

import java.util.Map;

class PositionHandler extends Handler
{
	final SessionPlayer owner;
	
	PositionHandler(SessionPlayer sessionPlayer)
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
			Float pos = (Float) rep.get("pos");
			owner.listener.onPositionChanged(pos, request);
		}
	}
}
