/*
 * Blank, untappable gap between groups of rows in the player-choice list; an empty text view gives
 * it its height.
 */
package com.dalrelio.dmc.servers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SpacerRow extends LinearLayout implements ListRow {
	
    TextView titleView;
    
    public SpacerRow(Context context) {
	super(context);
	titleView = new TextView(context);
	// The height is 20 raw pixels, not dip, so the gap looks smaller on dense screens.
	addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
    }
    
    @Override
    public int getViewType() {
	return ListRow.VIEW_TYPE_SPACER;
    }

    @Override
    public boolean isSelectable() {
	return false;
    }

    @Override
    public View getView() {
	return this;
    }
}
