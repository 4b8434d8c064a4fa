/*
 * Named contract that also exposes an array of ValueDescriptor segments.
 */
package com.dalrelio.engine;

public interface SegmentProvider extends Named { 

	public ValueDescriptor[] getSegments(); 

}
