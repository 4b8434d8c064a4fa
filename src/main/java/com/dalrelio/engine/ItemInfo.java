/*
 * ObjectFinder extension declaring twelve read-only accessors for an item's state, range, count,
 * ratio and descriptor.
 */
package com.dalrelio.engine;

public interface ItemInfo extends ObjectFinder { 

	public boolean isEnabled(); 

	public long getPriority(); 

	public String getKey(); 

	public String getLabel(); 

	public String getSource(); 

	public long getStart(); 

	public long getEnd(); 

	public long getCount(); 

	public float getRatio(); 

	public PropertyType getDescriptor(); 

	public String getValue(); 

	public String getGroup(); 

}
