/*
 * Wraps a native element and implements PropertyBag by forwarding each call to an overloaded
 * private native method, with this object's pointer first. Where a NativeObject argument is taken,
 * both the object and its pointer are sent, so the argument must not be null: getNativePtr would
 * throw before any native code runs. Listener bindings follow a create-then-remove order.
 * createRequest and createResponse build a binding, register it and return it, and the caller
 * later hands that same binding to removeRequest or removeResponse.
 */
package com.dalrelio.engine;

public final class Element2 extends NativeObject implements PropertyBag {
	Element2(long handle) {
		super(handle,true);
	}

	private final native String I(long ptr);

	private final native String J(long ptr);

	private final native String K(long ptr);

	private final native float L(long ptr);

	private final native String[] M(long ptr);

	/**
	 * The natives reuse a few single-letter names, and the compiler picks the overload from the
	 * argument types. Changing a parameter type in a caller can therefore rebind it to a different
	 * native method without any error.
	 */
	private final native long a(long ptr, CallbackBinding value, long valuePtr);

	private final native long a(long ptr, DelegateBinding output, long outputPtr);

	private final native void a(long ptr, float dsc, NativeObject item, long itemPtr);

	private final native void a(long ptr, NativeObject field, long fieldPtr);

	private final native void a(long ptr, String field, long idx, NativeObject item, long itemPtr);

	private final native void a(long ptr, String field, NativeObject item, long itemPtr);

	private final native void a(long ptr, String field, boolean value, NativeObject item, long itemPtr);

	private final native void b(long ptr, CallbackBinding value, long valuePtr);

	private final native void b(long ptr, NativeObject val, long itemPtr);

	private final native void b(long ptr, DelegateBinding value, long valuePtr);

	private final native void b(long ptr, String v, NativeObject obj, long itemPtr);

	private final native void c(long ptr, NativeObject val, long itemPtr);

	private final native void c(long ptr, String field, NativeObject item, long itemPtr);

	private final native void d(long ptr, NativeObject obj, long itemPtr);

	private final native void d(long ptr, String field, NativeObject item, long itemPtr);

	private final native void e(long ptr, NativeObject val, long itemPtr);

	private final native void f(long ptr, NativeObject val, long itemPtr);

	private final native void g(long ptr, NativeObject item, long itemPtr);

	private final native boolean g(long ptr, String value);

	private final native long h(long ptr, String field);

	private final native void h(long ptr, NativeObject item, long itemPtr);

	private final native void i(long ptr, NativeObject item, long itemPtr);

	@Override
	public final CallbackBinding createRequest(Callback value) {
		CallbackBinding result = new CallbackBinding(value);
		// Registration happens only after the binding's constructor has obtained its own handle
		// from the native side, so both pointers exist when passed.
		a(getNativePtr(),result,result.getNativePtr());
		return result; 
	}

	@Override
	public final void seek(float seconds,NativeObject request) { 
		// The float seconds argument selects the a overload that takes a float before the request.
		a(getNativePtr(),seconds,request,request.getNativePtr()); }

	@Override
	public final void removeRequest(CallbackBinding binding) {
		// Takes the binding returned by createRequest, and the CallbackBinding type selects the b
		// overload that shares its name with removeResponse.
		b(getNativePtr(),binding,binding.getNativePtr()); }

	@Override
	public final DelegateBinding createResponse(Delegate arg) {
		DelegateBinding result = new DelegateBinding(arg);
		// The returned DelegateBinding must be kept, because removeResponse needs that same
		// object.
		a(getNativePtr(),result,result.getNativePtr());
		return result; 
	}

	@Override
	public final void getTransportInfo(NativeObject request) {
		a(getNativePtr(),request,request.getNativePtr()); }

	@Override
	public final void setVolume(String channel, long volume, NativeObject request) { 
		// The long volume selects a(long, String, long, NativeObject, long); setMute below reaches
		// the boolean variant of the same name.
		a(getNativePtr(),channel,volume,request,request.getNativePtr()); 
	}

	@Override
	public final void setMute(String channel, boolean mute, NativeObject request) { 
		a(getNativePtr(),channel,mute,request,request.getNativePtr()); 
	}

	@Override
	public final int getInstanceId() { 
		return 0; }

	@Override
	public final long getSize(String param) { 
		// h with a String returns a long, while previous calls the h overload that takes a request
		// object and returns nothing.
		return h(getNativePtr(),param); }

	@Override
	public final void attachChild(NativeObject x) {
		b(getNativePtr(),x,x.getNativePtr());  }

	@Override
	public final void next(NativeObject request) {
		c(getNativePtr(),request,request.getNativePtr()); }

	@Override
	public final void addChild(NativeObject x) {
		d(getNativePtr(),x,x.getNativePtr());  }

	@Override
	public final void getPositionInfo(NativeObject request) {
		e(getNativePtr(),request,request.getNativePtr()); }

	@Override
	public final void stop(NativeObject request) {
		f(getNativePtr(),request,request.getNativePtr()); 
	}

	@Override
	public final void pause(NativeObject request) { 
		g(getNativePtr(),request,request.getNativePtr()); }

	@Override
	public final void getMute(String channel, NativeObject request) {
		// With no middle value, this call reaches the four-argument a(long, String, NativeObject,
		// long).
		a(getNativePtr(),channel,request,request.getNativePtr()); 
	}

	@Override
	public final void getVolume(String channel, NativeObject request) {
		b(getNativePtr(),channel,request,request.getNativePtr()); }

	@Override
	public void play(String speed, NativeObject request) { 
		c(getNativePtr(),speed,request,request.getNativePtr()); 
	}

	@Override
	public final void setName(String field, NativeObject x2) {
		d(getNativePtr(),field,x2,x2.getNativePtr()); 
	}

	@Override
	public final void removeResponse(DelegateBinding binding) {
		b(getNativePtr(),binding,binding.getNativePtr()); }

	@Override
	public final void previous(NativeObject request) {
		h(getNativePtr(),request,request.getNativePtr()); }

	@Override
	public final void releaseItem(NativeObject x2) { 
		i(getNativePtr(),x2,x2.getNativePtr()); 
	}

	@Override
	public final boolean hasAttribute(String param) { 
		// g with only a String returns a boolean, while pause uses the g overload that takes a
		// request object.
		return g(getNativePtr(),param); }

	/**
	 * The getters below return native results directly with no caching.
	 */
	@Override
	public final String getTitle() { 
		return I(getNativePtr()); }

	@Override
	public final String getAuthor() { 
		return J(getNativePtr()); }

	@Override
	public final String getSummary() { 
		return K(getNativePtr()); }

	@Override
	public final float getRating() { 
		return L(getNativePtr()); }

	@Override
	public final String[] getTags() { 
		return M(getNativePtr()); }

}
