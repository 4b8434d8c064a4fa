/*
 * Horizontal bar that centers an inner wrap-content container and adds ToolbarItem views to it,
 * sizing each one from the item's dp dimensions.
 */
package com.dalrelio.dmc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.CommonUtils;

public class Toolbar extends LinearLayout {

    /**
     * 8dp in pixels; each item gets the full gap above and below and half of it on each side, so
     * neighbouring items sit a full gap apart.
     */
    private static final int gap = CommonUtils.dpToPx(8);
    
    LinearLayout container;
    
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(CommonUtils.dpToPx(40));
        setBackgroundResource(R.drawable.back_toolbar);
        
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        addView(container, new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    
    /**
     * Item sizes are in dp and converted here; e.g. a 40 by 32 item is added at dpToPx(40) by
     * dpToPx(32) pixels.
     */
    public void addItem(ToolbarItem item) {
        LayoutParams lp = new LayoutParams(
                CommonUtils.dpToPx(item.getItemWidth()),
                CommonUtils.dpToPx(item.getItemHeight()));
        lp.topMargin = gap;
        lp.bottomMargin = gap;
        lp.leftMargin = gap / 2;
        lp.rightMargin = gap / 2;
        container.addView(item.getItemView(), lp);
    }

}
