/*
 * Base of the binding classes. It passes owner flag false to NativeObject and then calls an on the
 * handle.
 */
package com.dalrelio.engine;

public class SessionBase  extends NativeObject {
	protected SessionBase(long handle) {
		super(handle,false);
		an(handle); 
	}
	private final native void an(long ptr);

    protected final native void aq(long ptr);

    /**
     * Calls aq and ignores any Exception it throws.
     */
    protected final void releaseNative() {
        try {
            aq(getNativePtr());
        }
        catch (Exception e) { }
    }

}
