/*
 * Implements Identity over a native handle, with owner flag true. Host name and path come from two
 * string natives, and flags, timeout and limit come from three long natives. Every getter reads
 * its value afresh on each call.
 */
package com.dalrelio.engine;

public final class TrackInfo extends NativeObject implements Identity {
	TrackInfo(long handle) {
		super(handle,true);
	}
	
	private final native long B(long ptr);

	private final native long C(long ptr);

	private final native long D(long ptr);

	private final native String E(long ptr);
	
	private final native String F(long ptr);
	
	@Override
	public final String getHostName() { 
		return E(getNativePtr()); 
	}

	@Override
	public final String getPath() { 
		return F(getNativePtr()); 
	}

	@Override
	public final long getFlags() { 
		return B(getNativePtr()); 
	}

	@Override
	public final long getTimeout() { 
		return C(getNativePtr()); 
	}

	@Override
	public final long getLimit() { 
		return D(getNativePtr()); 
	}

}
