package com.dalrelio.dmc.user_settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Listener that returns the currently displayed folder path when the user
 * confirms the selection.
 */
class ResultOkClickListener implements View.OnClickListener {
    /**
     * Activity whose current path is returned as the result.
     */
    final ChooseSharedFolderActivity activity;

    ResultOkClickListener(ChooseSharedFolderActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // The caller reads the chosen directory from the "result_path" extra.
        data.putExtra("result_path", activity.currentPathView.getText().toString());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
