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
	public final HandlerBinding getProperty(Handler2 p2) {
		HandlerBinding p2Ref = new HandlerBinding(p2);
		a(getNativePtr(),p2Ref,p2Ref.getNativePtr());
		return p2Ref; }

	@Override
	public final void addProperty(HandlerBinding p) {
		b(getNativePtr(),p,p.getNativePtr()); }

	@Override
	public final void setObject(String token, NativeObject objId) {
		e(getNativePtr(),token,objId,objId.getNativePtr()); 
	}

	@Override
	public final void addObject(String name, NativeObject current) {
		f(getNativePtr(),name,current,current.getNativePtr()); 
	}

	@Override
	public final void removeObject(String token, NativeObject objId) {
		g(getNativePtr(),token,objId,objId.getNativePtr()); 
	}

}
