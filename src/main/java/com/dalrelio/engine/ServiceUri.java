package com.dalrelio.engine;

/**
 * A UPnP stack on a local address and port that can host devices (media server,
 * renderer) and run a control point. Creating it fails (throws) when the port is taken.
 */
public final class ServiceUri extends NativeObject {
	private static final native long ar(String host, String port, String userAgent);

	public ServiceUri(String host, String port, String userAgent) {
		super(ar(host,port,userAgent),false);
	}
}
