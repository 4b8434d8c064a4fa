/*
 * Abstract native-backed Stateful object; its handle goes to NativeObject with the flag true.
 */
package com.dalrelio.engine;

public abstract class Activatable extends NativeObject implements Stateful {
	Activatable(long handle) {
		super(handle,true);
	}
}
