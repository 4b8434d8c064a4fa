package com.dalrelio.engine;

/**
 * A media server seen by a control point.
 */
public final class ContentItem extends FlagSet {
	ContentItem(long handle) {
		super(handle);
	}

	private final native long ba(long ptr);

	private final native long bb(long ptr);

	// Description of the server.
	public final StatusReader getServiceInfo() { 
		return new StatusReader(ba(getNativePtr())); 
	}

	// The server's ContentDirectory.
	public final Router getContent() { 
		return new Router(bb(getNativePtr())); 
	}

}
