/*
 * Wires the main options menu shared by activities: inflation, and dispatch of the settings, about
 * and exit items. The about dialog is filled per edition from string resources. The exit item
 * keeps a persisted exit counter that can turn the quit into a rating prompt. Quitting itself
 * starts by constructing a QuitController, whose handlers carry out the shutdown.
 */
package com.dalrelio.dmc.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.user_settings.UserSettingsRootActivity;

public class MainMenuHelper {
    public static void hideFreeVersionNote(Dialog dlg) {
        int btnId = 0;
        int textId = 0;
        // the ids are looked up by name since not every edition has them
        try {
            // getInt(null) reads the static id value. A missing field throws, the empty catch
            // swallows it, and the id stays 0.
            btnId = R.id.class.getDeclaredField("btnMarket").getInt(null);
            textId = R.id.class.getDeclaredField("textFreeVersionNote").getInt(null);
        } catch (Exception ex) {
        }

        // Either id being 0 means this edition lacks the views, so nothing is hidden.
        if (0 == btnId || 0 == textId) return;

        View btnMarket = dlg.findViewById(btnId);
        View textFreeVersionNote = dlg.findViewById(textId);

        textFreeVersionNote.setVisibility(View.GONE);
        btnMarket.setVisibility(View.GONE);
    }

    public static boolean inflateMenu(Activity activity, Menu menu) {
        MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    public static boolean onMenuItemSelected(Activity activity, MenuItem item) {
        boolean processedHere = true;
        switch (item.getItemId()) {
            case R.id.main_menu_settings_id:
                Intent intent = new Intent(activity, UserSettingsRootActivity.class);
                activity.startActivity(intent);
                break;

            case R.id.main_menu_about_id:
                Dialog dlgAbout = new Dialog(activity);
                dlgAbout.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dlgAbout.setContentView(R.layout.dialog_about);
                ImageView imgAbout = (ImageView) dlgAbout.findViewById(R.id.dialog_about_title_image);
                imgAbout.setImageResource(getAppIconRes());

                String note = null;
                // This resource holds the name of another string resource, which getIdentifier
                // resolves in the activity's package. An empty name leaves note null, and the note
                // view is hidden.
                String res = DMCApplication.getInstance().getString(R.string.dialog_about_edition_note_str_id);
                if (res != null && res.length() > 0) {
                    int resId = activity.getResources().getIdentifier(res, "string", activity.getPackageName());
                    note = DMCApplication.getInstance().getString(resId);
                }
                TextView textAboutEditionNote = (TextView) dlgAbout.findViewById(R.id.dialog_about_edition_note);
                if (note != null && note.length() > 0) {
                    textAboutEditionNote.setText(note);
                    textAboutEditionNote.setVisibility(View.VISIBLE);
                } else {
                    textAboutEditionNote.setVisibility(View.GONE);
                }

                TextView textAboutVersion = (TextView) dlgAbout.findViewById(R.id.dialog_about_version);
                final String editionStr = activity.getString(R.string.edition_id);
                // For that edition only the prefix plus 3564 is shown and the feedback and rating
                // buttons are not wired. Every other edition shows the prefix plus "2813.751",
                // wires feedback, and shows or hides the rating button by BuildFlags.
                if (editionStr.equals("imaqliq")) {
                    textAboutVersion.setText(activity.getString(R.string.dialog_about_version_prefix) + 3564L);
                } else {
                    textAboutVersion.setText(activity.getString(R.string.dialog_about_version_prefix) + 2813L + "." + 751L);
                    View btnSendFeedback = dlgAbout.findViewById(R.id.btnSendFeedback);
                    btnSendFeedback.setOnClickListener(new SendFeedbackListener());
                    Button btnRateIt = (Button) dlgAbout.findViewById(R.id.btn_rate_it);

                    if (BuildFlags.isRateItEnabled()) {
                        btnRateIt.setOnClickListener(new OpenLinkListener());
                    } else {
                        btnRateIt.setVisibility(View.GONE);
                    }

                    hideFreeVersionNote(dlgAbout);
                }

                dlgAbout.show();
                break;

            case R.id.main_menu_exit_id:
                Analytics.trackEvent(Analytics.categoryMisc, Analytics.eventApplicationExitFromMenu, null, 0);

                // The counter is read, incremented and committed before any decision, so it grows
                // even when the rating dialog replaces the quit.
                int exitsCount = AppPreferences.getPreferences().getInt("exits_count", 0);
                ++exitsCount;
                SharedPreferences.Editor e = AppPreferences.getPreferences().edit();
                e.putInt("exits_count", exitsCount);
                Preconditions.checkTrue(e.commit());

                if (BuildFlags.isRateItEnabled()) {
                    boolean raiseDialog = false;
                    // Counts 7, 25 and every multiple of 200 raise the dialog. For example, the
                    // 25th exit shows it and the 26th quits.
                    switch (exitsCount) {
                        case 7:
                        case 25:
                            raiseDialog = true;
                            break;
                        default:
                            raiseDialog = 0 == exitsCount % 200;
                            break;
                    }
                    if (raiseDialog) {
                        showRateDialog(activity);
                        // This break leaves the outer switch, so no QuitController is created and
                        // the app keeps running behind the dialog.
                        break;
                    }
                }

                // The instance is not stored, because its constructor alone starts the delayed
                // shutdown chain.
                new QuitController(true);
                break;

            default:
                // Unhandled ids return false so the caller can process the item itself.
                processedHere = false;
                break;
        }
        return processedHere;
    }

    public static void showRateDialog(Activity activity) {
        Dialog dlgRateit = new Dialog(activity);
        dlgRateit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlgRateit.setContentView(R.layout.dialog_rate_it);

        ImageView imgAbout = (ImageView) dlgRateit.findViewById(R.id.dialog_rate_it_title_image);
        imgAbout.setImageResource(getAppIconRes());

        Button btnRateIt = (Button) dlgRateit.findViewById(R.id.btn_rate_it);
        // The rate button gets both the dialog and the activity, the cancel button only the
        // dialog.
        btnRateIt.setOnClickListener(new DismissAndOpenListener(dlgRateit, activity));
        Button btnCancel = (Button) dlgRateit.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new DismissListener(dlgRateit));
        dlgRateit.show();
    }

    private final static int getAppIconRes() {
        return R.drawable.raw_icon_app_full;
    }

    /**
     * Package-private, so only classes in this package can read the market URL resource through
     * it.
     */
    final static int getMarketUrlRes() {
        return R.string.url_full_version_on_market;
    }
}
