/*
 * Wraps a native router and implements Storage. createRequest builds a HandlerBinding, registers
 * it with native code and returns it for later use with removeRequest. The browse and remove calls
 * forward an id string plus a request object and its pointer to native methods.
 */
package com.dalrelio.engine;

public final class Router extends NativeObject implements Storage {
	Router(long handle) {
		super(handle,true);
	}

	private final native void a(long ptr, HandlerBinding field, long fieldPtr);

	private final native void b(long ptr, HandlerBinding field, long fieldPtr);

	private final native void e(long ptr, String token, NativeObject objId, long itemPtr);

	private final native void f(long ptr, String name, NativeObject current, long itemPtr);

	private final native void g(long ptr, String token, NativeObject objId, long itemPtr);

	@Override
	public final HandlerBinding createRequest(BrowseHandler handler) {
		HandlerBinding binding = new HandlerBinding(handler);
		// Registration follows HandlerBinding's constructor, which has already taken its own
		// handle. Keep the returned binding, because removeRequest needs that same object.
		a(getNativePtr(),binding,binding.getNativePtr());
		return binding; }

	@Override
	public final void removeRequest(HandlerBinding binding) {
		b(getNativePtr(),binding,binding.getNativePtr()); }

	@Override
	public final void browseMetadata(String objectId, NativeObject request) {
		e(getNativePtr(),objectId,request,request.getNativePtr()); 
	}

	@Override
	public final void browseChildren(String objectId, NativeObject request) {
		f(getNativePtr(),objectId,request,request.getNativePtr()); 
	}

	@Override
	public final void removeObject(String token, NativeObject objId) {
		g(getNativePtr(),token,objId,objId.getNativePtr()); 
	}

}
