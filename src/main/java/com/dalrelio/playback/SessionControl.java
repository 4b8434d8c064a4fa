package com.dalrelio.playback;

import com.dalrelio.engine.NativeObject;

public interface SessionControl
{
	void setOption(String option, String value);
	
	void setPosition(long in, NativeObject description);
	
	void setAttribute(String attribute, String value);
	
	void setSpeed(long in, NativeObject description);
}
