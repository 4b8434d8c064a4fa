package com.dalrelio.engine;

/**
 * Transport and rendering calls take a NativeObject request as their last argument. Each binding
 * from createRequest or createResponse is handed back to removeRequest or removeResponse.
 */
public interface PropertyBag { 

	public CallbackBinding createRequest(Callback value); 

	/**
	 * The position is given in seconds as a float.
	 */
	public void seek(float seconds, NativeObject request); 

	public void removeRequest(CallbackBinding binding); 

	public DelegateBinding createResponse(Delegate arg); 

	public void getTransportInfo(NativeObject request); 

	/**
	 * The channel is named by a string and the volume is a long.
	 */
	public void setVolume(String channel, long volume, NativeObject request); 

	public void setMute(String channel, boolean mute, NativeObject request); 

	public int getInstanceId(); 

	public long getSize(String param); 

	public void attachChild(NativeObject x); 

	public void next(NativeObject request); 

	public void addChild(NativeObject x); 

	public void getPositionInfo(NativeObject request); 

	public void stop(NativeObject request); 

	public void pause(NativeObject request); 

	public void getMute(String channel, NativeObject request); 

	public void getVolume(String channel, NativeObject request); 

	/**
	 * The speed is passed as a string, not a number.
	 */
	public void play(String speed, NativeObject request); 

	public void setName(String field, NativeObject x2); 

	public void removeResponse(DelegateBinding binding); 

	public void previous(NativeObject request); 

	public void releaseItem(NativeObject x2); 

	public boolean hasAttribute(String param); 

	public String getTitle(); 

	public String getAuthor(); 

	public String getSummary(); 

	public float getRating(); 

	public String[] getTags(); 

}
