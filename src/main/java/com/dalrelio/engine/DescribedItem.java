package com.dalrelio.engine;

/**
 * A DIDL-Lite object (item or container).
 */
public final class DescribedItem extends StreamLookup {
	public DescribedItem(long handle) {
		super(handle);
	}
}
