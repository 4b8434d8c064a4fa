package com.dalrelio.dmc.views;

import android.view.MotionEvent;
import android.view.View;

import com.dalrelio.debug.ErrorLogger;

/**
 * Mirrors the press state on the tab background without taking the touch.
 */
class TabTouchListener implements View.OnTouchListener {
    
    final TabView tab;
    
    TabTouchListener(TabView tab) {
        this.tab = tab;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Exceptions are logged so that this listener never throws into touch dispatch.
        try {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tab.showPressed();
                break;
            
            case MotionEvent.ACTION_UP:
            // CANCEL also restores the background, so the highlight does not stick when the
            // gesture is taken elsewhere.
            case MotionEvent.ACTION_CANCEL:
                tab.showReleased();
                break;
            
            } // end switch
            
        } catch (Exception exception) {
            ErrorLogger.logError(exception);
        }
        
        // We are just listening. If we consume the event, it will kill
        // actual onclick listener of the tab.
        return false;
    }
}
