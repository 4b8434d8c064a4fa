/*
 * Lets a client set session options and attributes and answer a request with a result or error
 * code.
 */
package com.dalrelio.playback;

import com.dalrelio.engine.NativeObject;

public interface SessionControl
{
	void setOption(String option, String value);
	
	void replyResult(long code, NativeObject request);
	
	void setAttribute(String attribute, String value);
	
	void replyError(long code, NativeObject request);
}
