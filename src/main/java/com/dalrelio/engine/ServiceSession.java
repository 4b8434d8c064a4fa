package com.dalrelio.engine;

/**
 * A control point on a stack: discovers the media servers and renderers of the network.
 */
public final class ServiceSession extends NativeObject {
	/**
	 * Native code builds the session from both the DeviceUri object and its pointer.
	 */
	private static final native long au(DeviceUri uri, long uriPtr);

	private final native Device[] av(long ptr);

	private final native ContentItem[] aw(long ptr);

	private final native void a(long ptr, EventRelay relay, long relayPtr);

	private final native void b(long ptr, EventRelay relay, long relayPtr);

	public ServiceSession(DeviceUri uri) {
		// uri must be non-null, because its native pointer is read before the superclass is built.
		super(au(uri,uri.getNativePtr()),false);
	}

	// The renderers seen on the network.
	public final Device[] getRenderers() { 
		return av(getNativePtr()); }

	// The media servers seen on the network.
	public final ContentItem[] getMediaServers() { 
		return aw(getNativePtr()); }

	public final EventRelay createChannel(Observer observer) {
		// The relay keeps this session, so every observer callback receives it.
		EventRelay result = new EventRelay(this,observer);
		// The relay is registered natively before it is returned to the caller.
		a(getNativePtr(),result,result.getNativePtr());
		return result; 
	}

	/**
	 * Pass the relay that createChannel returned.
	 */
	public final void closeChannel(EventRelay relay) {
		b(getNativePtr(),relay,relay.getNativePtr()); }

}
