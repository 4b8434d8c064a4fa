/*
 * Wraps a native player with owner flag true. setValue, start and stop each forward this object's
 * pointer to their own native method and return nothing.
 */
package com.dalrelio.engine;

public final class Player extends NativeObject implements Controllable {
	Player(long handle) {
		super(handle,true);
	}

	private final native void G(long ptr);

	private final native void H(long ptr);

	private final native void f(long ptr, String value);

	@Override
	public final void setValue(String value) { 
		f(getNativePtr(), value); 
	}

	@Override
	public final void start() { 
		G(getNativePtr()); 
	}

	@Override
	public final void stop() { 
		H(getNativePtr()); 
	}

}
