/*
 * Lets each fixed row of the player-choice list report its own view, its view type and whether the
 * list may let it be tapped.
 */
package com.dalrelio.dmc.servers;

import android.view.View;

public interface ListRow {
    public static final int VIEW_TYPE_SPACER = 0;
    public static final int VIEW_TYPE_MEDIA_ITEM = 1;
    public static final int VIEW_TYPE_ACTION_PLAY = 2;
    public static final int VIEW_TYPE_EXTERNAL_PLAYER = 3;
    public static final int VIEW_TYPE_ACTION_PLAYLIST = 4;
    public static final int VIEW_TYPE_ACTION_ADD = 5;
    public static final int VIEW_TYPE_PLACEHOLDER = 6;
    /**
     * Must stay one above the highest type code, because the adapter reports this value as its
     * number of view types and every type must be below it.
     */
    public static final int VIEW_TYPE_COUNT = 7;
	
    public View getView();
    public int getViewType();
    public boolean isSelectable();
}
