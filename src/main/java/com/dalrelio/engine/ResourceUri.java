package com.dalrelio.engine;

/**
 * Handle of the UPnP stack that hosts the app's own devices (media server and renderer).
 */
public final class ResourceUri extends NativeObject {
	public ResourceUri(long handle) {
		super(handle,true);
	}
}
