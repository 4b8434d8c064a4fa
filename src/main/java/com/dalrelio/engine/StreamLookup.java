/*
 * Looks up named entities, values and services through native calls on this object's pointer. The
 * four single-result finders turn a zero handle into null and otherwise wrap it in a new typed
 * object. findServices returns the native array unchanged.
 */
package com.dalrelio.engine;

public class StreamLookup extends NativeObject implements ObjectFinder {
	StreamLookup(long handle) {
		super(handle,true);
	}
	
	private final native long a(long ptr, String idx);
	
	private final native long b(long ptr, String idx);

	private final native long c(long ptr, String path);

	private final native long d(long ptr, String path);

	private final native ValueDescriptor[] e(long ptr, String path);

	@Override
	public final NamedValue findEntity(String idx) { 
		long res = a(getNativePtr(), idx);
		NamedValue result = null;
		// For example, a native result of 0 leaves result null, while 42 produces a NamedValue
		// built on handle 42.
		if (res != 0) 
			result = new NamedValue(res); 
		return result;
	}
	
	@Override
	public final TypedValue findValue(String key) { 
		long res = b(getNativePtr(), key);
		TypedValue result = null;
		if (res != 0) 
			result = new TypedValue(res); 
		return result;
	}

	@Override
	public final ValueDescriptor findService(String path) { 
		// findService calls d and findValues calls c, so the natives do not follow member order.
		long res = d(getNativePtr(), path);
		ValueDescriptor result = null;
		if (res != 0) 
			result = new ValueDescriptor(res);
		return result;
	}

	@Override
	public final ServiceList findValues(String key) { 
		long res = c(getNativePtr(), key);
		ServiceList result = null;
		if (res != 0) 
			result = new ServiceList(res);
		return result;
	}

	@Override
	public final ValueDescriptor[] findServices(String path) { 
		return e(getNativePtr(), path); 
	}

}
