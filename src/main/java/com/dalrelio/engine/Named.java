/*
 * Contract for types that expose a name string and a PropertyType descriptor.
 */
package com.dalrelio.engine;

public interface Named { 

	public PropertyType getDescriptor(); 

	public String getName(); 

}
