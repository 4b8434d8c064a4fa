/*
 * EndpointList subclass whose only addition is the empty Disposable marker interface.
 */
package com.dalrelio.engine;

public class FlagSet extends EndpointList implements Disposable {
	FlagSet(long handle) {
		super(handle);
	}
}
