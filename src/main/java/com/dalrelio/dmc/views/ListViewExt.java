/*
 * List view that turns touches on the left half of a row into drag callbacks when a DragListener
 * is set, and otherwise behaves as a normal ListView. The touchHandled flag ties the starting down
 * event to the moves and the final event of the same gesture. Every trackball event is consumed
 * without reaching the list.
 */
package com.dalrelio.dmc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.dalrelio.debug.Preconditions;

public class ListViewExt extends ListView {

    private DragListener dragListener;
    /**
     * True from a drag-starting down event until the next event that is neither a down nor a move.
     */
    private boolean touchHandled = false;

    public ListViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragListener == null) {
            return super.onTouchEvent(event);
        }
        
        int x = (int)event.getX();
        int y = (int)event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            {
                Preconditions.checkTrue(!touchHandled);
                // Only the left half starts a drag; e.g. with width 480, x 300 goes to normal
                // handling while x 200 may start a drag.
                if (x > getWidth() / 2) {
                    return super.onTouchEvent(event);
                }
                
                int position = pointToPosition(x, y);
                if (position == INVALID_POSITION) {
                    return super.onTouchEvent(event);
                }
                
                touchHandled = true;
                dragListener.onDragStart(position);
                break;
            }
        
        case MotionEvent.ACTION_MOVE:
            {
                if (!touchHandled) {
                    return super.onTouchEvent(event);
                }
                
                int position = pointToPosition(x, y);
                if (position != INVALID_POSITION) {
                    dragListener.onDragMove(position);
                }
                break;
            }
            
        default:    // Any other action ends a drag in progress
            {
                if (!touchHandled) {
                    return super.onTouchEvent(event);
                }
                touchHandled = false;
                
                // The release point is reported as a last move before onDragEnd, so the listener
                // sees the final row.
                int position = pointToPosition(x, y);
                if (position != INVALID_POSITION) {
                    dragListener.onDragMove(position);
                }
                dragListener.onDragEnd();
                break;
            }
        }
        
        // Returning true consumes drag events, so the list does not scroll or click during a drag.
        return true;
    }

}
