/*
 * List row holding a 48×48 icon beside a light grey label. It reports VIEW_TYPE_CONTAINER. bind
 * fills both parts from the ItemRowView helpers, using the item's type.
 */
package com.dalrelio.dmc.common;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IconLabelView extends ItemRowView
{
	private ImageView	icon;
	private TextView	label;


	public IconLabelView(Context context)
	{
		super(context);

		this.icon = null;
		this.label = null;

		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);

		// Icon
		this.icon = new ImageView(context);
		// LayoutParams and margins take raw pixels here, so the icon keeps 48×48 pixels on any
		// screen density.
		LinearLayout.LayoutParams layout1 = new LinearLayout.LayoutParams(48, 48);
		layout1.setMargins(4, 4, 4, 4);
		this.addView(this.icon, layout1);

		// Label
		this.label = new TextView(context);
		this.label.setTextColor(Color.LTGRAY);
		// The label size is given in dip, so text scales with density, unlike the icon box.
		this.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		this.label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout2.setMargins(0, 4, 4, 4);
		this.addView(this.label, layout2);
	}


	@Override
	public int getViewType()
	{
		return VIEW_TYPE_CONTAINER;
	}


	/**
	 * Bind this view to a media item for displaying information about it.
	 * @param item Information about the media item.
	 */
	@Override
	public void bind(MediaItemInfo item)
	{
		// super.bindItem runs before getIconResource, getTitle and usesNormalIcon, in the same
		// order as MediaItemView.bind.
		super.bindItem(item);
		int type = item.getType();
		this.icon.setImageResource(getIconResource(type));
		this.label.setText(getTitle(type));
		// The label turns a darker grey when usesNormalIcon() is false.
		this.label.setTextColor(usesNormalIcon() ? Color.LTGRAY : Color.GRAY);
	}
}
