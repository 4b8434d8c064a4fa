package com.dalrelio.dmc.user_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.standin.MediaServer;
import com.dalrelio.standin.StandInNetwork;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SharedFoldersListEditorActivityTest {

    File storage;

    @Before
    public void folders() {
        // Clears the static filled flags so the folder seeds are written again into this test's
        // emptied prefs, since static state outlives a single test.
        new UserSettingsRootActivityTest().forgetFilledPrefs();
        // where the seeds are (Robolectric puts them beside the storage dir the chooser opens in)
        storage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getParentFile();
        // Kids lies inside Movies and is listed as its child. Shows sits at the top level beside
        // Movies.
        new File(storage, "Movies/Kids").mkdirs();
        new File(storage, "Shows").mkdirs();
    }

    /**
     * Posted UI work, such as dialog handling and activity results, only takes effect once the
     * main looper is drained.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settings → Shared folders. */
    static SharedFoldersListEditorActivity openEditor() throws Exception {
        UserSettingsRootActivity settings = UserSettingsRootActivityTest.openSettings();
        // No key is looked up: every preference with an intent is clicked. The intent read below
        // is then used to build the editor.
        for (int i = 0; i < settings.getListView().getAdapter().getCount(); i++) {
            Object item = settings.getListView().getAdapter().getItem(i);
            if (item instanceof Preference && ((Preference) item).getIntent() != null) {
                UserSettingsRootActivityTest.click(settings, (Preference) item);
            }
        }
        Intent intent = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(SharedFoldersListEditorActivity.class, intent).setup().get();
    }

    /**
     * Headers are flush and child entries get two spaces, each followed by + for enabled or - for
     * disabled. For example, "Movies+   Kids-" is the space separator plus the indent, meaning
     * Kids is a disabled child of Movies.
     */
    static String summary(SharedFolderAdapter adapter) {
        StringBuilder out = new StringBuilder();
        for (Object o : adapter.entries) {
            SharedFolderAdapter.FolderEntry entry = (SharedFolderAdapter.FolderEntry) o;
            out.append(entry.header ? "" : "  ").append(entry.folder.name()).append(entry.folder.enabled() ? "+" : "-")
                    .append(' ');
        }
        return out.toString().trim();
    }

    /**
     * Matches by folder name, so the first of two same-named folders wins. Throws if the name is
     * not listed.
     */
    static FolderRowView row(SharedFoldersListEditorActivity editor, String name) {
        SharedFolderAdapter adapter = editor.adapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((SharedFolderAdapter.FolderEntry) adapter.entries.get(i)).folder.name().equals(name)) {
                return (FolderRowView) adapter.getView(i, null, editor.getListView());
            }
        }
        throw new AssertionError("no row " + name);
    }

    static void select(SharedFoldersListEditorActivity editor, String name) {
        // Selection is driven by a touch-down on the row, not by a list item click.
        row(editor, name).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    static void toolbarClick(SharedFoldersListEditorActivity editor, int index) {
        // The buttons are the children of the toolbar's first child. As used here, 0 opens the
        // chooser, 1 asks to forget, and 2 opens the name dialog.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.editor_toolbar)).getChildAt(0);
        buttons.getChildAt(index).performClick();
        idle();
    }

    static void open(ChooseSharedFolderActivity chooser, String name) {
        ChooseSharedFolderActivity.FolderAdapter adapter = (ChooseSharedFolderActivity.FolderAdapter) chooser
                .getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ChooseSharedFolderActivity.FolderAdapter.FolderEntry entry =
                    (ChooseSharedFolderActivity.FolderAdapter.FolderEntry) adapter.entries.get(i);
            // ".." only matches the parent entry; every other name is matched against the entry's
            // file name.
            if (entry.isParent ? name.equals("..") : entry.file.getName().equals(name)) {
                chooser.getListView().performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    /** Add → the chooser: navigates to the path under the storage dir, chooses it; the result goes back. */
    void add(SharedFoldersListEditorActivity editor, String... path) {
        toolbarClick(editor, 0);
        // The same request intent must be handed back on receiveResult so the editor can match the
        // result to its request.
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        ChooseSharedFolderActivity chooser = Robolectric.buildActivity(ChooseSharedFolderActivity.class, intent)
                .setup().get();
        TextView current = (TextView) chooser.findViewById(R.id.current_path);
        for (String name : path) {
            open(chooser, name);
        }
        chooser.findViewById(R.id.choose_button).performClick();
        // The chooser's result is delivered by hand, because the two activities are built
        // separately and are not linked.
        shadowOf(editor).receiveResult(intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
    }

    @Test
    public void chooserCannotChooseTheRoot() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseSharedFolderActivity.class);
        ChooseSharedFolderActivity.putPathExtras(intent, storage.getPath(), "Choose");
        ChooseSharedFolderActivity chooser = Robolectric.buildActivity(ChooseSharedFolderActivity.class, intent)
                .setup().get();
        // Inside the storage dir, choosing is allowed.
        assertTrue(chooser.findViewById(R.id.choose_button).isEnabled());
        // Climbs until the path reads "/". If no ".." entry appears first, open throws and the
        // loop ends in failure.
        while (!((TextView) chooser.findViewById(R.id.current_path)).getText().toString().equals("/")) {
            open(chooser, "..");
        }
        assertFalse(chooser.findViewById(R.id.choose_button).isEnabled());
    }

    @Test
    public void editorAddsTogglesRenamesForgetsAndAppliesToTheOwnServer() throws Exception {
        SharedFoldersListEditorActivity editor = openEditor();
        // The seeded folders are all top-level, with DCIM disabled and the rest enabled.
        assertEquals("DCIM- Movies+ Music+ Pictures+", summary(editor.adapter));

        // ".." followed by the storage dir's name lands back inside it before going down to Kids.
        add(editor, "..", storage.getName(), "Movies", "Kids");
        add(editor, "..", "Shows"); // the chooser opens in the parent of the last chosen folder
        // Added folders start disabled.
        assertEquals("DCIM- Movies+   Kids- Music+ Pictures+ Shows-", summary(editor.adapter));

        // The checkbox is the row's fourth child. Enabling it before the rename shows that the
        // toggle survives the rename, as "TV+".
        CheckBox check = (CheckBox) row(editor, "Shows").getChildAt(3);
        check.performClick();
        select(editor, "Shows");
        toolbarClick(editor, 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.text_edit)).setText("TV");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        select(editor, "Pictures");
        toolbarClick(editor, 1);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation names the folder that was selected.
        assertEquals("Forget the folder Pictures?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("DCIM- Movies+   Kids- Music+ TV+", summary(editor.adapter));

        // Apply both finishes the editor and pushes the enabled folders to the own server.
        editor.findViewById(R.id.apply_button).performClick();
        idle();
        assertTrue(editor.isFinishing());
        MediaServer own = StandInNetwork.getOwnServer();
        // Folders are keyed by the SHA-256 of their path, so the renamed TV is still found under
        // the path of Shows.
        assertNotNull(own.getSharedFolder(CommonUtils.sha256(new File(storage, "Shows").getCanonicalPath())));
        assertNotNull(own.getSharedFolder(CommonUtils.sha256(new File(storage, "Movies").getAbsolutePath())));
        // A forgotten folder and a disabled folder are both left out of the server.
        assertNull(own.getSharedFolder(CommonUtils.sha256(new File(storage, "Pictures").getAbsolutePath())));
        assertNull(own.getSharedFolder(CommonUtils.sha256(new File(storage, "DCIM").getAbsolutePath())));

        // Back without Apply discards
        SharedFoldersListEditorActivity again = Robolectric.buildActivity(SharedFoldersListEditorActivity.class,
                editor.getIntent()).setup().get();
        // A new editor loads exactly what Apply saved.
        assertEquals("DCIM- Movies+   Kids- Music+ TV+", summary(again.adapter));
        ((CheckBox) row(again, "Music").getChildAt(3)).performClick();
        // The Music toggle above is dropped, so only DCIM and Kids stay disabled, and Music is
        // still served.
        again.onBackPressed();
        ArrayList saved = new ArrayList();
        SharedFolders.loadFolders(saved);
        for (Object folder : saved) {
            assertEquals(!((SharedFolders.SharedFolder) folder).name().matches("DCIM|Kids"),
                    ((SharedFolders.SharedFolder) folder).enabled());
        }
        assertNotNull(own.getSharedFolder(CommonUtils.sha256(new File(storage, "Music").getAbsolutePath())));
    }
}
