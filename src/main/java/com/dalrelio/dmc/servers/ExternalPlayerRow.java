/*
 * Builds a fixed list row, an icon beside a title, that offers to hand the item to another app.
 * The row is selectable only while highlighted, and the highlight also switches the title between
 * light and dark grey. It starts dimmed, so it cannot be tapped until setHighlighted(true) is
 * called.
 */
package com.dalrelio.dmc.servers;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrelio.arkmc.resources.R;

public class ExternalPlayerRow extends LinearLayout implements ListRow {

    private TextView titleView;
	private ImageView thumbnail;
	private boolean highlighted = false;
    
    public ExternalPlayerRow(Context context) {
	super(context);
	setOrientation(LinearLayout.HORIZONTAL);
	setGravity(Gravity.CENTER);
	// create the thumbnail
	thumbnail = new ImageView(context);
	thumbnail.setImageResource(R.drawable.raw_built_in_player);
	// These sizes are raw pixels, not dip, so the 48x48 icon and its 8 px margins look smaller on
	// dense screens.
	LinearLayout.LayoutParams thumbnailParams = new LinearLayout.LayoutParams(48, 48);
	thumbnailParams.setMargins(8, 8, 8, 8);
	addView(thumbnail, thumbnailParams);
	// create the text view
	titleView = new TextView(context);
	titleView.setTextColor(Color.LTGRAY);
	titleView.setText(R.string.str_external_player_cell_title);
	titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
	titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	titleParams.setMargins(0, 8, 8, 8);
	addView(titleView, titleParams);
	// Replaces the light grey set above with dark grey and leaves the row unselectable until the
	// adapter highlights it.
	setHighlighted(false);
    }
    
    @Override
    public int getViewType() {
	return ListRow.VIEW_TYPE_EXTERNAL_PLAYER;
    }

    @Override
    public boolean isSelectable() {
	// Tied to the highlight, so a dimmed row is also disabled in the list.
	return highlighted;
    }

    public void setHighlighted(boolean val) {
    	highlighted = val;
    	titleView.setTextColor(highlighted ? Color.LTGRAY : Color.DKGRAY);
    }
    
    @Override
    public View getView() {
	return this;
    }
}
