/*
 * Wraps a native handle with owner flag true. isConnected forwards to e, and each getAddress call
 * builds a new Address around the handle that am returns.
 */
package com.dalrelio.engine;

public final class StatusReader extends NativeObject implements Connectable {
	StatusReader(long handle) {
		super(handle,true);
	}
	
	private final native long am(long ptr); 

	private final native boolean e(long ptr); 

	@Override
	public final boolean isConnected() { 
		return e(getNativePtr()); }


	@Override
	public final Address getAddress() { 
		return new Address(am(getNativePtr())); 
	}

}
