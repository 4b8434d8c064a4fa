package com.dalrelio.playback;

import com.dalrelio.engine.DescribedItem;
import com.dalrelio.engine.NativeObject;

public interface PlaybackListener
{
	void onVolumeChanged(int volume, NativeObject description);
	
	void onSourceChanged(String uri, DescribedItem metadata, String encodedMetadata, NativeObject description);
	
	void onMuteChanged(boolean mute, NativeObject description);
	
	void onPositionChanged(float in, NativeObject description);

	void onStart(NativeObject description);
	
	void onStop(NativeObject description);
		
	void onPause(NativeObject description);
	
	void onResume(NativeObject description);
	
	void onFinish(NativeObject description);
}
