/*
 * Base class whose four hooks all do nothing; HandlerBinding forwards native events to them, so
 * subclasses override only what they need.
 */
package com.dalrelio.engine;

public abstract class BrowseHandler {
	
	public void onEvent(Router r, NativeObject context) { 
	}

	public void onEvent(Router r, boolean msg, NativeObject context) { 
	}

	public void onEvent(Router r, DescribedItem[] params, NativeObject context) { 
	}

	public void onFinish(Router c, NativeObject context) { 
	}
}
