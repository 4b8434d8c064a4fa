/*
 * Styles and creates the rows of the delegate list so that a run of rows looks like one grouped
 * block. The background is chosen from the row's place in the run, and new row views are built
 * with the adapter's context and a generic device icon resource.
 */
package com.dalrelio.dmc.servers;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.DeviceRowView;
import com.dalrelio.dmc.common.RowBinder;
import com.dalrelio.debug.Preconditions;

class CellStyler extends RowBinder {

    final ServerAdapter adapter;
    
    CellStyler(ServerAdapter adapter) {
	super();
	this.adapter = adapter;
    }
    
    @Override
    public void onBind(DeviceRowView view, int relativePosition, int rowCount) {
	Preconditions.checkTrue(rowCount > 0 && relativePosition < rowCount);
	// A run of one row gets the single cell; otherwise position 0 is top, rowCount - 1 is bottom
	// and everything between is middle, so 3 rows give top, mid, bottom.
	if (rowCount == 1) {
	    view.setBackgroundResource(R.drawable.back1_cell_single);
	} else if (relativePosition == 0) {
	    view.setBackgroundResource(R.drawable.back1_cell_top);
	} else if (relativePosition == rowCount - 1) {
	    view.setBackgroundResource(R.drawable.back1_cell_bottom);
	} else {
	    view.setBackgroundResource(R.drawable.back1_cell_mid);
	}
    }

    @Override
    public DeviceRowView createView() {
	return new DeviceRowView(adapter.context, R.drawable.raw_dmr_generic_icon);
    }
}
