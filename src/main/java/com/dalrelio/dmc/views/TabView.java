/*
 * Vertical tab showing a 24dp icon above a light gray label, with a 50dp height and a layout
 * weight of 1. Its background has three looks: highlighted while pressed, then selected or normal
 * according to tabSelected once released. TabTouchListener makes the pressed and released calls
 * from touch events.
 */
package com.dalrelio.dmc.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.CommonUtils;

public class TabView extends LinearLayout {

    private ImageView icon;
    private TextView label;
    /**
     * Selection state that the released background follows; changed only through setTabSelected.
     */
    private boolean tabSelected = false;

    public TabView(Context context, int iconResId, int textResId) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(50), 1));

        int gap = CommonUtils.dpToPx(2);
        
        icon = new ImageView(context);
        icon.setImageResource(iconResId);
        int size = CommonUtils.dpToPx(24);
        icon.setAdjustViewBounds(true);
        LayoutParams lp = new LayoutParams(size, size);
        lp.setMargins(gap, gap, gap, 0);
        addView(icon, lp);
        
        label = new TextView(context);
        label.setText(textResId);
        label.setTextColor(Color.LTGRAY);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(gap, 0, gap, gap);
        addView(label, lp);
        
        setOnTouchListener(new TabTouchListener(this));
    }
    
    /**
     * Called on touch down; the pressed look ignores tabSelected.
     */
    final void showPressed() {
        setBackgroundResource(R.drawable.tab_bar_highlighted);
    }
    
    final void showReleased() {
        updateBackground();
    }
    
    private void updateBackground() {
        setBackgroundResource(
                tabSelected ? R.drawable.tab_bar_selected : R.drawable.tab_bar_normal);
    }
    
    /**
     * The constructor sets no background, so this call or a touch release gives the tab its first
     * background.
     */
    public void setTabSelected(boolean tabSelected) {
        this.tabSelected = tabSelected;
        updateBackground();
    }

}
