/*
 * Unpacks the "request" and "volume" map that SessionPlayer.sendVolume posts and passes the
 * unboxed volume and the request to listener.onVolumeChanged, dropping the message when no
 * listener is set.
 */
package com.dalrelio.playback;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.engine.NativeObject;

import java.util.Map;

class VolumeHandler extends Handler
{
	final SessionPlayer owner;
	
	VolumeHandler(SessionPlayer sessionPlayer)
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
			Integer volume = (Integer) rep.get("volume");
			owner.listener.onVolumeChanged(volume.intValue(), request);
		}
	}
}
