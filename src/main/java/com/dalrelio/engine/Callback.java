/*
 * Abstract base whose six hooks all have empty bodies; CallbackBinding calls them from native
 * dispatches, so subclasses override just the cases they handle.
 */
package com.dalrelio.engine;

public abstract class Callback {

	public void onSet(Element2 service, long code, NativeObject request) {}

	public void onSet(Element2 service, long code, NativeObject request, long volume) {}

	public void onSet(Element2 service, long code, NativeObject request, boolean mute) {}

	public void onSet(Element2 manager, String arg, long arg2) {}

	public void onSet(Element2 manager, String arg, boolean arg2) {}

	public void onClear(Element2 service, long code, NativeObject request) {}

}
