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
		a(getNativePtr(),result,result.getNativePtr());
		return result; 
	}

	@Override
	public final void setVolume(float dsc,NativeObject item) { 
		a(getNativePtr(),dsc,item,item.getNativePtr()); }

	@Override
	public final void sendRequest(CallbackBinding retVal) {
		b(getNativePtr(),retVal,retVal.getNativePtr()); }

	@Override
	public final DelegateBinding createResponse(Delegate arg) {
		DelegateBinding result = new DelegateBinding(arg);
		a(getNativePtr(),result,result.getNativePtr());
		return result; 
	}

	@Override
	public final void addItem(NativeObject res) {
		a(getNativePtr(),res,res.getNativePtr()); }

	@Override
	public final void setLongValue(String field, long context, NativeObject res) { 
		a(getNativePtr(),field,context,res,res.getNativePtr()); 
	}

	@Override
	public final void setFlag(String field, boolean idx, NativeObject res) { 
		a(getNativePtr(),field,idx,res,res.getNativePtr()); 
	}

	@Override
	public final int getCount() { 
		return 0; }

	@Override
	public final long getSize(String param) { 
		return h(getNativePtr(),param); }

	@Override
	public final void attachChild(NativeObject x) {
		b(getNativePtr(),x,x.getNativePtr());  }

	@Override
	public final void bindItem(NativeObject x2) {
		c(getNativePtr(),x2,x2.getNativePtr()); }

	@Override
	public final void addChild(NativeObject x) {
		d(getNativePtr(),x,x.getNativePtr());  }

	@Override
	public final void removeChild(NativeObject x) {
		e(getNativePtr(),x,x.getNativePtr()); }

	@Override
	public final void detachChild(NativeObject x2) {
		f(getNativePtr(),x2,x2.getNativePtr()); 
	}

	@Override
	public final void clearItems(NativeObject x2) { 
		g(getNativePtr(),x2,x2.getNativePtr()); }

	@Override
	public final void setAttribute(String v, NativeObject x2) {
		a(getNativePtr(),v,x2,x2.getNativePtr()); 
	}

	@Override
	public final void setText(String v, NativeObject x2) {
		b(getNativePtr(),v,x2,x2.getNativePtr()); }

	@Override
	public void setNumber(String field, NativeObject x2) { 
		c(getNativePtr(),field,x2,x2.getNativePtr()); 
	}

	@Override
	public final void setName(String field, NativeObject x2) {
		d(getNativePtr(),field,x2,x2.getNativePtr()); 
	}

	@Override
	public final void sendResponse(DelegateBinding res) {
		b(getNativePtr(),res,res.getNativePtr()); }

	@Override
	public final void unbindItem(NativeObject x2) {
		h(getNativePtr(),x2,x2.getNativePtr()); }

	@Override
	public final void releaseItem(NativeObject x2) { 
		i(getNativePtr(),x2,x2.getNativePtr()); 
	}

	@Override
	public final boolean hasAttribute(String param) { 
		return g(getNativePtr(),param); }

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
