package com.dalrelio.engine;

/**
 * A renderer seen by a control point. Its range (getRangeMin/getRangeMax) is the volume range.
 */
public final class Device extends PredicateFilter implements SinkRegistry {
	/**
	 * Package-private: Device objects are built around handles that EventDispatcher and EventRelay
	 * receive from native code.
	 */
	Device(long handle) {
		super(handle);
	}

	private final native long ax(long ptr);

	private final native Element2[] az(long ptr);

	private final native void a(long ptr, EventDispatcher sink, long sinkPtr);

	private final native void b(long ptr, EventDispatcher sink, long sinkPtr);

	private final native void c(long ptr, ContentItem server, long serverPtr, DescribedItem item, long itemPtr, boolean forceNew, NativeObject owner, long ownerPtr);

	private final native void d(long ptr, DescribedItem item, long itemPtr, boolean forceNew, NativeObject owner, long ownerPtr);

	// Description of the device.
	public final StatusReader getDeviceInfo() { 
		// Each call wraps the handle returned by ax in a new StatusReader.
		return new StatusReader(ax(getNativePtr())); 
	}

	@Override
	public final Element2[] getChannels() { 
		return az(getNativePtr()); }

	@Override
	public final EventDispatcher createSink(DeviceListener listener) {
		EventDispatcher result = new EventDispatcher(listener);
		// Both the Java sink and its pointer go to native code, so the sink's dispatch methods can
		// be called back.
		a(getNativePtr(),result,result.getNativePtr());
		return result; 
	}

	@Override
	public final void removeSink(EventDispatcher sink) {
		b(getNativePtr(),sink,sink.getNativePtr()); }

	// Opens an item of the given media server on the device; the answer goes to the sink owner.
	@Override
	public final void openItem(ContentItem server, DescribedItem item, boolean forceNew, NativeObject owner) {
		// server, item and owner must be non-null, because getNativePtr is read from each before
		// the native call.
		c(getNativePtr(),server,server.getNativePtr(),item,item.getNativePtr(),forceNew,owner,owner.getNativePtr()); 
	}

	// Opens an item on the device; the answer goes to the sink owner.
	@Override
	public final void openItem(DescribedItem item, boolean forceNew, NativeObject owner) {
		d(getNativePtr(),item,item.getNativePtr(),forceNew,owner,owner.getNativePtr()); 
	}

}
