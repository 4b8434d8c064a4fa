package com.dalrelio.engine;

/**
 * A property or attribute node of a DIDL-Lite object.
 */
public final class ValueDescriptor extends StreamLookup {
	ValueDescriptor(long handle) {
		super(handle);
	}

	private final native String bc(long ptr);

	public final String getValue() { 
		return bc(getNativePtr()); }

}
