/*
 * Stateful contract that adds access to the output and input Endpoint arrays.
 */
package com.dalrelio.engine;

public interface EndpointSource extends Stateful { 

	public Endpoint[] getOutputs(); 

	public Endpoint[] getInputs(); 

}
