/*
 * Drag callbacks from ListViewExt, with positions given as list item indexes.
 */
package com.dalrelio.dmc.views;

public interface DragListener {
    public void onDragStart(int position);
    public void onDragMove(int position);
    public void onDragEnd();
}
