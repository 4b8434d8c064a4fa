/*
 * Builds one row of the shared folder list: a spacer, a folder icon, a column with name over path,
 * and an enabled checkbox. The adapter calls bind for each position, and rows are reused, so bind
 * resets every visual attribute each time. The checkbox and touch listeners read folderId and
 * listener from this row and report through the adapter's FolderActionListener. bind must
 * therefore run before the row reports any touch or toggle.
 */
package com.dalrelio.dmc.user_settings;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.common.CommonUtils;

import java.io.File;

/**
 * View responsible for showing an individual shared folder entry within the
 * folder list.  Each row shows the folder's name, path and enabled state.
 */
public class FolderRowView extends LinearLayout {

    /**
     * The spacer is GONE for normal and unavailable rows and INVISIBLE for hidden ones, so hidden
     * rows keep its 32 dp of width and their content sits indented.
     */
    private final TextView spacer;
    private ImageView icon;
    private TextView nameView;
    private TextView pathView;
    private CheckBox checkBox;
    private final int STATE_NORMAL = 1;
    private final int STATE_UNAVAILABLE = 2;
    private final int STATE_HIDDEN = 3;

    /**
     * Set to false only during bind's own checkbox update.
     */
    boolean bindingReady = true;
    /**
     * Null until the first bind; both row listeners check that it is non-null before reporting.
     */
    String folderId;
    final SharedFolderAdapter.FolderActionListener listener;
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * checkbox is wired up.
     */
    CompoundButton.OnCheckedChangeListener checkListener
            = new CheckedChangeListener(this);

    /////////////////
    // Construction

    public FolderRowView(
            Context ctx,
            final SharedFolderAdapter.FolderActionListener al) {
        super(ctx);

        listener = al;

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        int sz = CommonUtils.dpToPx(0);
        setPadding(sz, sz, sz, sz);

        spacer = new TextView(ctx);
        int spaceW = CommonUtils.dpToPx(32);
        int spaceH = CommonUtils.dpToPx(8);
        addView(spacer, new LinearLayout.LayoutParams(spaceW, spaceH));

        icon = new ImageView(ctx);
        int sz2 = CommonUtils.dpToPx(32);
        icon.setAdjustViewBounds(true);
        addView(icon, new LinearLayout.LayoutParams(sz2, sz2));

        LinearLayout mid = new LinearLayout(ctx);
        mid.setOrientation(LinearLayout.VERTICAL);

        nameView = new TextView(ctx);
        nameView.setTextColor(Color.LTGRAY);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        mid.addView(nameView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        pathView = new TextView(ctx);
        pathView.setTextColor(Color.LTGRAY);
        pathView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0F);
        pathView.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout
                        .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                .WRAP_CONTENT);
        lp.setMargins(0, CommonUtils.dpToPx(3), 0, 0);
        mid.addView(pathView, lp);
        // Weight 1 makes the name and path column take the width left over between the icon and
        // the checkbox.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        lp.setMargins(CommonUtils.dpToPx(4), 0, CommonUtils.dpToPx(4), 0);
        addView(mid, lp);

        checkBox = new CheckBox(ctx);
        addView(checkBox, new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                .WRAP_CONTENT));
        // The listener stays attached for the row's lifetime; bind mutes it with bindingReady
        // rather than detaching and reattaching it.
        checkBox.setOnCheckedChangeListener(checkListener);

        // Touching anywhere on the row reports the row's folder as selected.
        setOnTouchListener(new SelectTouchListener(this));
    }

    /**
     * Binds folder data to the row view and adjusts visual state
     * accordingly (enabled, selected, header, etc.).
     */
    public void bind(
            final SharedFolders.SharedFolder f,
            final boolean header,
            final boolean selected) {
        Preconditions.checkNotNull(f);
        folderId = f.id();

        nameView.setText(f.name());
        pathView.setText(f.getPath());

        // setChecked fires the change listener synchronously, so the flag must be cleared before
        // the call and restored straight after.
        bindingReady = false;
        checkBox.setChecked(f.enabled());
        bindingReady = true;

        int state;
        // Rows bound as non-headers always take the hidden state. Header rows are checked against
        // the file system each time they are bound.
        if (!header) {
            state = STATE_HIDDEN;
        } else {
            File dir = new File(f.getPath());
            // A header whose path was deleted or now names a plain file shows as unavailable, with
            // a dark gray disabled icon, but its checkbox stays usable.
            state = dir.exists() && dir.isDirectory() ? STATE_NORMAL :
                    STATE_UNAVAILABLE;
        }

        switch (state) {
            case STATE_NORMAL:
                checkBox.setVisibility(VISIBLE);
                spacer.setVisibility(GONE);
                nameView.setTextColor(Color.LTGRAY);
                pathView.setTextColor(Color.LTGRAY);
                icon.setImageResource(R.drawable.raw_filesys_directory);
                break;

            case STATE_UNAVAILABLE:
                checkBox.setVisibility(VISIBLE);
                spacer.setVisibility(GONE);
                nameView.setTextColor(Color.DKGRAY);
                pathView.setTextColor(Color.DKGRAY);
                icon.setImageResource(R.drawable.raw_filesys_disabled_directory);
                break;

            case STATE_HIDDEN:
                checkBox.setVisibility(GONE);
                spacer.setVisibility(INVISIBLE);
                nameView.setTextColor(Color.DKGRAY);
                pathView.setTextColor(Color.DKGRAY);
                icon.setImageResource(R.drawable.raw_filesys_disabled_directory);
                break;

            default:
                Preconditions.checkTrue(false);
        }

        // The background is set on every bind because a reused row may still show the previous
        // position's selection.
        if (!selected) {
            setBackgroundColor(Color.BLACK);
        } else {
            setBackgroundColor(Color.GRAY);
        }
    }
}
