/*
 * Exposes input and output Endpoint arrays for a handle held by Activatable, and each getter makes
 * a fresh native call.
 */
package com.dalrelio.engine;

public class EndpointList extends Activatable implements EndpointSource {
	EndpointList(long handle) {
		super(handle);
	}

	private final native Endpoint[] f(long ptr);

	private final native Endpoint[] g(long ptr);

	@Override
	public final Endpoint[] getInputs() { 
		return f(getNativePtr()); 
	}

	@Override
	public final Endpoint[] getOutputs() { 
		return g(getNativePtr()); 
	}

}
