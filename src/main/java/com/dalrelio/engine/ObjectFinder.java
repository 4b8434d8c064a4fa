package com.dalrelio.engine;

public interface ObjectFinder { 

	public NamedValue findEntity(String idx); 

	public TypedValue findUnit(String idx); 

	public ValueDescriptor findService(String path); 

	public ServiceList findDevice(String path); 

	public ValueDescriptor[] findServices(String path); 

}
