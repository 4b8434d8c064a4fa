/*
 * Editor screen for the shared folder list, allowed only in full builds. onCreate wires the apply
 * button to SaveAndCloseListener, adds the add, forget and rename toolbar buttons, and installs a
 * SharedFolderAdapter. A folder picked in ChooseSharedFolderActivity comes back through
 * onActivityResult under REQUEST_CHOOSE_FOLDER. It is added to the adapter and its path is stored
 * in preferences so that getRecentFolderParent can later return that path's parent.
 */
package com.dalrelio.dmc.user_settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.ArkmcListActivity;
import com.dalrelio.dmc.common.AppPreferences;
import com.dalrelio.dmc.common.Analytics;
import com.dalrelio.dmc.common.BuildFlags;
import com.dalrelio.dmc.views.Toolbar;
import com.dalrelio.dmc.views.ToolbarImageButton;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;

import java.io.File;

/**
 * DMS sub-activity allowing users to modify the DMS-associated list of shared folders.
 */
public class SharedFoldersListEditorActivity
    extends ArkmcListActivity
{
    /**
     * onActivityResult handles only this request code, and only with RESULT_OK.
     */
    static final int REQUEST_CHOOSE_FOLDER = 1;
    private static final int BUTTON_WIDTH = 60;
    private static final int BUTTON_HEIGHT = 40;

    SharedFolderAdapter adapter; // required by inner/helper classes

    private Toolbar toolbar;
    private ToolbarImageButton addButton;
    private ToolbarImageButton removeButton;
    private ToolbarImageButton renameButton;

    private Button applyButton = null;
    private final View.OnClickListener applyClickListener = new SaveAndCloseListener(this);

    /**
     * Releases the previous adapter before replacing it. A null argument is accepted, which finish
     * uses to release the adapter without installing a new one.
     */
    private void setAdapter(SharedFolderAdapter adapter) {
        if (this.adapter != null)
            this.adapter.release();
        this.adapter = adapter;
        super.setListAdapter(this.adapter);
    }

    /**
     * Returns the parent directory of a recently chosen folder or null if none or undefined.
     */
    final String getRecentFolderParent() {
        // For a stored "/sdcard/Music/Rock" this returns "/sdcard/Music". An empty stored value, a
        // path with no parent such as "Music", or any exception gives null.
        try {
            SharedPreferences pref = AppPreferences.getPreferences();
            String path = pref.getString("recently_chosen_shared_folder", "");
            if (path.length() > 0) {
                return new File(path).getParent();
            }
        } catch (Exception err) {
            ErrorLogger.logWarning(err);
        }

        return null;
    }

    /**
     * Called to initialize and add the 3 required action buttons
     */
    private void setupToolbarButtons() {
        // The three toolbar buttons share the same BUTTON_WIDTH and BUTTON_HEIGHT and receive this
        // activity in both of their first two arguments.
        addButton = new AddFolderButton(this, this, R.drawable.raw_icon_edit_btn_add, BUTTON_WIDTH, BUTTON_HEIGHT);
        toolbar.addItem(addButton);

        removeButton = new ForgetFolderButton(this, this, R.drawable.raw_icon_edit_btn_remove, BUTTON_WIDTH, BUTTON_HEIGHT);
        toolbar.addItem(removeButton);

        renameButton = new RenameFolderButton(this, this, R.drawable.raw_icon_edit_btn_rename, BUTTON_WIDTH, BUTTON_HEIGHT);
        toolbar.addItem(renameButton);
    }

    @Override
    public void finish() {
        // Clear adapter
        setAdapter(null);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHOOSE_FOLDER && resultCode == Activity.RESULT_OK) {
            Preconditions.checkNotNull(data);
            String chosenFolder = ChooseSharedFolderActivity.getResultPath(data);
            if (chosenFolder != null) {
                try {
                    adapter.addFolder(chosenFolder);
                    // Scrolls the list to the adapter's selected row after the folder is added.
                    adapter.scrollToSelected(getListView());

                    // remember chosen folder
                    SharedPreferences pref = AppPreferences.getPreferences();
                    SharedPreferences.Editor ed = pref.edit();
                    ed.putString("recently_chosen_shared_folder", chosenFolder);
                    Preconditions.checkTrue(ed.commit());
                } catch (Exception err) {
                    ErrorLogger.logError(err);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.initDelegate(savedInstanceState, Analytics.pagePreferencesEditSharedFolders);
        Preconditions.checkTrue(BuildFlags.getInstance().isFull());
        setContentView(R.layout.activity_settings_shared_folders_list_editor);
        setTitle(R.string.settings_shared_folders_list_editor_activity_title);

        this.applyButton = (Button) findViewById(R.id.apply_button);
        this.applyButton.setOnClickListener(this.applyClickListener);

        this.toolbar = (Toolbar) findViewById(R.id.editor_toolbar);
        setupToolbarButtons();

        // Setup ListView
        setAdapter(new SharedFolderAdapter(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
