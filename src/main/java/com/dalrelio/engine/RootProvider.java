/*
 * Named contract that also exposes one root ValueDescriptor.
 */
package com.dalrelio.engine;

public interface RootProvider extends Named { 

	public ValueDescriptor getRoot();

}
