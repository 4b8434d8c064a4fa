/*
 * Receives the commands a SessionPlayer session gets from its native code, each on the thread that
 * built the SessionPlayer; every method carries the wrapped request, the type that
 * SessionControl's replyResult and replyError take.
 */
package com.dalrelio.playback;

import com.dalrelio.engine.DescribedItem;
import com.dalrelio.engine.NativeObject;

public interface PlaybackListener
{
	void onVolumeChanged(int volume, NativeObject request);
	
	void onSourceChanged(String uri, DescribedItem metadata, String encodedMetadata, NativeObject request);
	
	void onMuteChanged(boolean mute, NativeObject request);
	
	void onPositionChanged(float seconds, NativeObject request);

	void onStop(NativeObject request);
	
	void onPlay(NativeObject request);
		
	void onPause(NativeObject request);
	
	void onNext(NativeObject request);
	
	void onPrevious(NativeObject request);
}
