/*
 * Wraps a native endpoint with owner flag true and implements EndpointInfo by passing its pointer
 * to one private native per getter. resolveHeader also forwards the key string. Nothing is cached,
 * so each call queries native code again.
 */
package com.dalrelio.engine;

public final class Endpoint extends NativeObject implements EndpointInfo {
	Endpoint(long handle) {
		super(handle,true);
	}

	private final native String ag(long ptr);

	private final native String ah(long ptr);

	private final native String ai(long ptr);

	private final native String aj(long ptr);

	private final native String ak(long ptr);

	private final native String n(long ptr, String key);

	@Override
	public final String getHost() { 
		return ag(getNativePtr()); }

	@Override
	public final String getPort() { 
		return ai(getNativePtr()); }

	@Override
	public final String getFile() { 
		return aj(getNativePtr()); }

	@Override
	public final String getRef() { 
		return ak(getNativePtr()); }

	@Override
	public final String getProtocol() { 
		return ah(getNativePtr()); }

	@Override
	public final String resolveHeader(String key) { 
		return n(getNativePtr(),key); 
	}

}
