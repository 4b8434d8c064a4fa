/*
 * Reports every touch on a folder row as a selection of that row's folder, then lets the event
 * continue.
 */
package com.dalrelio.dmc.user_settings;

import android.view.MotionEvent;
import android.view.View;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;

class SelectTouchListener implements View.OnTouchListener {
    final FolderRowView row;

    SelectTouchListener(final FolderRowView rv) {
        row = rv;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The row must have been bound first, so that folderId is set.
        Preconditions.checkNotNull(row.folderId);
        try {
            row.listener.onFolderSelected(row.folderId);
        } catch (Exception err) {
            ErrorLogger.logError(err);
        }
        // Returning false leaves the touch unconsumed, so the row's normal touch handling still
        // runs after the selection.
        return false;
    }
}
