package com.dalrelio.engine;

/**
 * Lookups by string. findValues and findServices can return several matches.
 */
public interface ObjectFinder { 

	public NamedValue findEntity(String idx); 

	public TypedValue findValue(String key); 

	public ValueDescriptor findService(String path); 

	public ServiceList findValues(String key); 

	public ValueDescriptor[] findServices(String path); 

}
