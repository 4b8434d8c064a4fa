/*
 * Common base for the square grid cells: fixed sizes shared by subclasses, plus abstract binding
 * and type queries that let the adapter reuse cells by type.
 */
package com.dalrelio.dmc.youtube;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public abstract class BaseRowView extends LinearLayout
{
    /**
     * Outer cell size is the icon plus padding on both sides: 88 + 2*12 = 112 pixels square.
     */
    protected static final int ROW_SIZE = 88 + 2*12;
    protected static final int ICON_SIZE = 88;
    protected static final int PADDING = 12;
    
    protected BaseRowView(Context context)
    {
        super(context);
    }
    
    public static int getIconSize()
    {
        return ICON_SIZE;
    }
    
    public abstract void bind(ChannelListAdapter.ListItem item);
    public abstract int getViewType();
    public abstract ChannelListAdapter.ListItem getItem();

    /**
     * Called by the adapter once per new cell, before the first bind; subclasses may override the
     * layout params afterwards.
     */
    public void applyDefaults()
    {
        setOrientation(VERTICAL);
        setLayoutParams(new AbsListView.LayoutParams(ROW_SIZE,ROW_SIZE));
        setGravity(Gravity.CENTER);
        setPadding(PADDING, PADDING, PADDING, PADDING);
        setBackgroundColor(0);
    }

}
