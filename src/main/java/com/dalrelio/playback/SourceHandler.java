/*
 * Unpacks the map that SessionPlayer.sendSource posts: the request, the URI, the DescribedItem
 * wrapping the native metadata and the encoded metadata string. It hands all four to
 * listener.onSourceChanged on this Handler's thread, unless no listener is set.
 */
package com.dalrelio.playback;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.engine.DescribedItem;
import com.dalrelio.engine.NativeObject;

import java.util.Map;

class SourceHandler extends Handler
{
	final SessionPlayer owner;
	
	SourceHandler(SessionPlayer sessionPlayer)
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
			String uri = (String) rep.get("uri");
			DescribedItem metadata = (DescribedItem) rep.get("metadata");
			String metadataStr = (String) rep.get("metadata_str");

			owner.listener.onSourceChanged(uri, metadata, metadataStr,
					request);
		}
	}
}
