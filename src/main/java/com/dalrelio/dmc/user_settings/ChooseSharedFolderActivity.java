/*
 * Directory browser that lists a folder's contents and lets the user go into subfolders or up
 * through a ".." row, then returns a chosen folder path. Callers set the start path and title with
 * putPathExtras and read the chosen path with getResultPath. onCreate resolves the start folder
 * through validateDirectory's fallbacks and calls navigateTo. navigateTo updates currentDir, the
 * path label, the FolderAdapter's entries and whether the choose button is enabled. FolderItemView
 * draws each row the adapter returns.
 */
package com.dalrelio.dmc.user_settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.ArkmcListActivity;
import com.dalrelio.dmc.common.Analytics;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Activity allowing users to choose a single shared folder.
 * The chosen folder may be retrieved via {@link #getResultPath}.
 */
public class ChooseSharedFolderActivity
    extends ArkmcListActivity
{
    /**
     * Backs the list with a list of FolderEntry objects. getItem returns only the position, so
     * callers use getFileAt to get the File.
     */
    static class FolderAdapter
        extends BaseAdapter
    {
        static class FolderEntry
        {
            public final File file;
            /**
             * True only for the ".." row, which bind labels ".." instead of using the folder's
             * name.
             */
            public final boolean isParent;
            public FolderEntry(File file, boolean isParent) {
                this.file = file;
                this.isParent = isParent;
            }
        }

        final Context context;
        /**
         * When false, only directories are listed; this activity passes true, so files are listed
         * too but disabled.
         */
        final boolean showFiles;
        ArrayList entries = new ArrayList();

        public FolderAdapter(Context context, boolean showFiles) {
            this.context = context;
            this.showFiles = showFiles;
        }

        /**
         * Rebuilds the list from scratch. If listing throws, for example when listFiles returns
         * null on an unreadable folder, the list is emptied and only the parent row can remain.
         */
        public void loadDirectory(File dir) {
            Preconditions.checkNotNull(dir);
            dir.getAbsolutePath();

            entries.clear();

            try {
                // load directory
                File[] files = dir.listFiles();
                for (int i = 0; i < files.length; ++i) {
                    File f = files[i];
                    if (f.isDirectory() || showFiles)
                        entries.add(new FolderEntry(f, false));
                }

                // Sort
                Collections.sort(entries, new FileEntryComparator(this));
            } catch (Exception err) {
                entries.clear();
            } finally {
                // Runs whether or not the listing failed, so the view never keeps showing rows
                // from the previous folder.
                super.notifyDataSetChanged();
            }

            // Add parent directory as the first element
            try {
                // getParentFile is null at the file system root, so "/" gets no ".." row. For
                // /sdcard/Music, row 0 is /sdcard, shown as "..".
                File parentDir = dir.getParentFile();
                if (parentDir != null) {
                    entries.add(0, new FolderEntry(parentDir, true));
                }
            } catch (Exception err) {
                ErrorLogger.logWarning(err);
            }
            super.notifyDataSetChanged();
        }

        public int getCount() {
            return entries.size();
        }

        /**
         * Only directories respond to taps; file rows are drawn but cannot be selected.
         */
        @Override
        public boolean isEnabled(int position) {
            FolderEntry entry = (FolderEntry) entries.get(position);
            return entry.file.isDirectory();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView by casting it, which holds because this adapter only ever creates
         * FolderItemView rows.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            FolderItemView v;
            if (convertView == null) {
                v = new FolderItemView(context);
            } else {
                v = (FolderItemView)convertView;
            }

            FolderEntry entry = (FolderEntry) entries.get(position);
            v.bind(entry.file, entry.isParent);
            return v;
        }

        public File getFileAt(int position) {
            FolderEntry entry = (FolderEntry)entries.get(position);
            return entry.file;
        }
    }

    private static class FolderItemView
        extends LinearLayout
    {
        private TextView label;
        private ImageView icon;

        /**
         * Lays out a row as a 32dp icon followed by a label column that takes the remaining width
         * (weight 1), with 4dp padding and side margins.
         */
        public FolderItemView(Context context)
        {
            super(context);
            this.setOrientation(HORIZONTAL);
            this.setGravity(Gravity.CENTER);

            int p = CommonUtils.dpToPx(4);
            this.setPadding(p, p, p, p);

            // Image
            icon = new ImageView(context);
            int width = CommonUtils.dpToPx(32);
            int height = CommonUtils.dpToPx(32);
            icon.setAdjustViewBounds(true);
            addView(icon, new LinearLayout.LayoutParams(width, height));

            // Vertical
            LinearLayout vertical = new LinearLayout(context);
            vertical.setOrientation(LinearLayout.VERTICAL);
            {
                // Folder Label
                label = new TextView(context);
                label.setTextColor(Color.LTGRAY);
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                vertical.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            }

            int m4 = CommonUtils.dpToPx(4);
            LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            p1.setMargins(m4, 0, m4, 0);
            addView(vertical, p1);
        }

        /**
         * Directories get light gray text and the folder icon. Files get dark gray text and the
         * disabled-file icon, which matches isEnabled rejecting them.
         */
        public void bind(File f, boolean isParent) {
            Preconditions.checkNotNull(f);

            if (!isParent) {
                label.setText(f.getName());
            } else {
                label.setText("..");
            }

            if (f.isDirectory()) {
                label.setTextColor(Color.LTGRAY);
                icon.setImageResource(R.drawable.raw_filesys_directory);
            } else {
                label.setTextColor(Color.DKGRAY);
                icon.setImageResource(R.drawable.raw_filesys_disabled_file);
            }
        }
    }

    private static final String EXTRA_INITIAL_PATH = "initial_path";
    private static final String EXTRA_ACTIVITY_TITLE = "activity_title";
    /**
     * Written into the result intent by the choose button's listener and read back through
     * getResultPath.
     */
    private static final String EXTRA_RESULT_PATH = "result_path";

    /**
     * @param initialPath  Initial path.  If invalid, this will resolve to
     *     the shared "external storage" directory, or if that is not available either,
     *     the root of the file system.
     * @param activityTitle Title of the activity.  May be null for an untitled activity, but
     *     this is unsuggested as it is best the user knows what he is doing
     */
    public static void putPathExtras(Intent intent,
                                     String initialPath,
                                     String activityTitle)
    {
        if (initialPath != null)
            intent.putExtra(EXTRA_INITIAL_PATH, initialPath);
        if (activityTitle != null)
            intent.putExtra(EXTRA_ACTIVITY_TITLE, activityTitle);
    }

    /**
     * Returns null when the intent carries no result path.
     */
    public static String getResultPath(Intent intent) {
        return intent.getStringExtra(EXTRA_RESULT_PATH);
    }

    /**
     * Canonical form is used only for display and navigation; if resolving fails, the folder is
     * kept as given. The choose button is disabled at "/", so the root itself can never be
     * returned; /sdcard/.. resolves to "/" and also disables it.
     */
    private void navigateTo(File dir) {
        try {
            // Try to resolve path (for presetation purposes), may fail
            dir = dir.getCanonicalFile();
        } catch (Exception err) {
            ErrorLogger.logError(err);
        }

        currentDir = dir;
        currentPathView.setText(currentDir.getPath());
        folderAdapter.loadDirectory(currentDir);
        chooseButton.setEnabled(!currentDir.getPath().equals("/"));
    }

    /**
     * Fallback order: the given folder, then external storage, then "/". A null, missing or
     * non-directory input never comes back.
     */
    private File validateDirectory(File folder) {
        if (folder == null || !folder.exists() || !folder.isDirectory()) {
            folder = Environment.getExternalStorageDirectory();
            if (folder == null || !folder.exists() || !folder.isDirectory()) {
                folder = new File("/");
            }
        }
        return folder;
    }

    private File resolveStartDir(String suggestedPath) {
        if (suggestedPath != null) {
            return validateDirectory(new File(suggestedPath));
        }
        // A null suggestion goes straight to the external storage or root fallback.
        return validateDirectory(null);
    }

    private File currentDir = null;
    private FolderAdapter folderAdapter = null;

    TextView currentPathView = null;
    private Button chooseButton = null;

    private final View.OnClickListener chooseClickListener = new ResultOkClickListener(this);

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.initDelegate(savedInstanceState, Analytics.pagePreferencesChooseSharedFolder);
        super.setContentView(R.layout.activity_choose_folder);

        this.currentPathView = (TextView) findViewById(R.id.current_path);
        this.chooseButton = (Button) findViewById(R.id.choose_button);

        this.chooseButton.setOnClickListener(this.chooseClickListener);

        Intent intent = getIntent();

        String activityTitle = intent.getStringExtra(EXTRA_ACTIVITY_TITLE);
        // A missing title becomes an empty one.
        if (activityTitle == null)
            activityTitle = "";
        setTitle(activityTitle);

        // Passing true lists files as well, shown disabled, so users see what a folder holds
        // before choosing it.
        folderAdapter = new FolderAdapter(this, true);
        super.setListAdapter(folderAdapter);

        File startDir = resolveStartDir(intent.getStringExtra(EXTRA_INITIAL_PATH));
        navigateTo(startDir);

        getListView().setDrawSelectorOnTop(true);
        getListView().setSelector(R.drawable.back1_cell_list_selector);
    }

    /**
     * Only directories are entered, and they are validated again because they may have been
     * removed since the list was built; any error is logged and the view stays where it is.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        try {
            File f = folderAdapter.getFileAt(position);
            if (f.isDirectory()) {
                navigateTo(validateDirectory(f));
            }
        } catch (Exception err) {
            ErrorLogger.logError(err);
        }
    }
}
