/*
 * Image button usable as a ToolbarItem. It stores its dp width and height for Toolbar to convert,
 * returns itself as the item view, and registers itself as its own click listener, so subclasses
 * react to clicks by overriding onClick.
 */
package com.dalrelio.dmc.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.dalrelio.arkmc.resources.R;

public abstract class ToolbarImageButton extends ImageButton implements ToolbarItem {

    private final int itemWidth;
    private final int itemHeight;
    
    public ToolbarImageButton(Context context, int iconResId, int w, int h) {
        super(context);
        setBackgroundResource(R.drawable.button_custom_style_1);
        setImageResource(iconResId);
        setOnClickListener(this);
        itemWidth = w;
        itemHeight = h;
    }

    @Override
    public int getItemWidth() {
        return itemWidth;
    }

    @Override
    public int getItemHeight() {
        return itemHeight;
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Subclasses handle clicks by overriding this
    }
}
