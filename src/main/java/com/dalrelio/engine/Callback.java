package com.dalrelio.engine;

public abstract class Callback {

	public void onSet(Element2 manager, long arg, NativeObject field) {}; 

	public void onSet(Element2 manager, long arg, NativeObject field, long arg2) {}; 

	public void onSet(Element2 manager, long arg, NativeObject field, boolean arg2) {}; 

	public void onSet(Element2 manager, String arg, long arg2) {}; 

	public void onSet(Element2 manager, String arg, boolean arg2) {}; 

	public void onClear(Element2 manager, long arg, NativeObject field) {}; 

}
