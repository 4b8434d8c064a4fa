package com.dalrelio.engine;

public interface Storage { 

	public HandlerBinding createRequest(BrowseHandler handler); 

	public void removeRequest(HandlerBinding binding); 

	public void browseMetadata(String objectId, NativeObject request); 

	public void browseChildren(String objectId, NativeObject request); 

	public void removeObject(String token, NativeObject objId); 

}
