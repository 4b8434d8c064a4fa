/*
 * EndpointList subclass that adds a match test and a numeric range, each answered by a native call
 * on this object's pointer. matches also sends the item's own pointer, so the item must not be
 * null.
 */
package com.dalrelio.engine;

public class PredicateFilter extends EndpointList implements Rangeable {
	PredicateFilter(long handle) {
		super(handle);
	}
	private final native boolean a(long ptr, DescribedItem c, long itemPtr); 

	private final native long ao(long ptr); 

	private final native long ap(long ptr); 

	@Override
	public boolean matches(DescribedItem c) { 
		return a(getNativePtr(),c,c.getNativePtr()); }

	@Override
	public long getRangeMin() { 
		return ao(getNativePtr()); }

	@Override
	public long getRangeMax() { 
		return ap(getNativePtr()); }

}
