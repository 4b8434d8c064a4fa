package com.dalrelio.dmc.common;

import static com.dalrelio.debug.Preconditions.checkNotNull;

import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.api.Identity;

/**
 * 
 * Derived class of ContentListAdapter, which leaves out the item whose id
 * equals this device's own UDN. 
 * 
 */
public class OtherItemsAdapter extends ContentListAdapter { 

	/**
	 * Lists the entries of the renderer cache of this app's own DMC device.
	 */
	public OtherItemsAdapter(RowBinder itemFactory) {
		super(DMCApplication.getInstance().getDmcDevice().getProvider().getRendererCache(), itemFactory); 
	}
	
	/**
	 * Returns TRUE unless the item's id equals this device's own UDN. 
	 * @param item
	 * @return
	 */
	@Override
	protected boolean accepts(Identity item) {
		
		String selfUDN = DMCApplication.getInstance().getUdn();
		checkNotNull(selfUDN);
		
		// The match ignores case, so "uuid:ABC" and "uuid:abc" count as the same id.
		return !item.getId().equalsIgnoreCase(selfUDN);
	}
	
	@Override
	public void release() {
		super.release();
	}	
}
