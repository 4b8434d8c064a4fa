package com.dalrelio.engine;

public interface Storage { 

	public HandlerBinding getProperty(Handler2 p2); 

	public void addProperty(HandlerBinding p); 

	public void setObject(String token, NativeObject objId); 

	public void addObject(String name, NativeObject current); 

	public void removeObject(String token, NativeObject objId); 

}
