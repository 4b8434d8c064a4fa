/*
 * Forwards a row's checkbox toggles to the row's FolderActionListener as enabled-state changes.
 * Toggles are ignored while the row is being bound, and listener failures are logged instead of
 * thrown.
 */
package com.dalrelio.dmc.user_settings;

import android.widget.CompoundButton;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;

class CheckedChangeListener
        implements CompoundButton
        .OnCheckedChangeListener {
    final FolderRowView row;

    CheckedChangeListener(final FolderRowView rv) {
        row = rv;
    }

    @Override
    public void onCheckedChanged(
            final CompoundButton compoundButton,
            final boolean b) {
        // FolderRowView.bind clears bindingReady while it sets the checkbox itself, so rebinding a
        // recycled row does not report a change the user never made.
        if (row.bindingReady) {
            Preconditions.checkNotNull(row.folderId);

            try {
                row.listener.onEnabledChanged(row.folderId, b);
            } catch (Exception err) {
                ErrorLogger.logError(err);
            }
        }
    }
}
