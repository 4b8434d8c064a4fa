/*
 * Contract for Toolbar entries: a dp size, the view to add, and click handling.
 */
package com.dalrelio.dmc.views;

import android.view.View;

public interface ToolbarItem extends View.OnClickListener {
    public int getItemWidth();
    public int getItemHeight();
    public View getItemView();
}
