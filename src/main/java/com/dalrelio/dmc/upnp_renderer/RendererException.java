/*
 * Checked exception carrying a numeric error code; fail throws it so a guard takes one line, and
 * handlers reply with getErrorCode.
 */
package com.dalrelio.dmc.upnp_renderer;

public class RendererException extends Exception {
	
	private static final long serialVersionUID = 1L;

	private final long errorCode;

	public RendererException(long errorCode) {
		this.errorCode = errorCode;
	}

	public static void fail(long errorCode) throws RendererException {
		throw new RendererException(errorCode);
	}

	long getErrorCode() {
		return errorCode;
	}

}
