package com.dalrelio.engine;

/**
 * A named entity of a DIDL-Lite object.
 */
public final class NamedValue extends NativeObject {
	NamedValue(long handle) {
		super(handle,true);
	}
}
