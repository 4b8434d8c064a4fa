package com.dalrelio.engine;

/**
 * Driven by a string value and by start and stop calls.
 */
public interface Controllable { 

	public void setValue(String value); 

	public void start(); 

	public void stop(); 

}
