package com.dalrelio.engine;

/**
 * A renderer seen by a control point. Its range (getRangeMin/getRangeMax) is the volume range.
 */
public final class Device extends PredicateFilter implements SinkRegistry {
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
		return new StatusReader(ax(getNativePtr())); 
	}

	@Override
	public final Element2[] getChannels() { 
		return az(getNativePtr()); }

	@Override
	public final EventDispatcher createSink(DeviceListener name) {
		EventDispatcher result = new EventDispatcher(name);
		a(getNativePtr(),result,result.getNativePtr());
		return result; 
	}

	@Override
	public final void attachSink(EventDispatcher sink) {
		b(getNativePtr(),sink,sink.getNativePtr()); }

	// Opens an item of the given media server on the device; the answer goes to the sink owner.
	@Override
	public final void postEvent(ContentItem name, DescribedItem item, boolean last, NativeObject owner) {
		c(getNativePtr(),name,name.getNativePtr(),item,item.getNativePtr(),last,owner,owner.getNativePtr()); 
	}

	// Opens an item on the device; the answer goes to the sink owner.
	@Override
	public final void notifyChange(DescribedItem desc, boolean incoming, NativeObject owner) {
		d(getNativePtr(),desc,desc.getNativePtr(),incoming,owner,owner.getNativePtr()); 
	}

}
