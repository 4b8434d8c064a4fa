package com.dalrelio.engine;

/**
 * Type descriptor of a DIDL-Lite property node.
 */
public final class PropertyType extends NativeObject {
	PropertyType(long handle) {
		super(handle,true);
	}
}
