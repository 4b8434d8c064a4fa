/*
 * Starts the app's shutdown. It shows a non-cancelable progress dialog on the visible activity,
 * clears the image cache temp dir, and after 100 ms posts either the service-stop step or the
 * shutdown step. The chain then runs the shutdown step, and 800 ms later the process kill.
 */
package com.dalrelio.dmc.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.imagecache.ImageCache;

public class QuitController {
    ProgressDialog progressDialog;

    /**
     * All three handlers use the no-argument Handler constructor, so they bind to the looper of
     * the thread that builds this object, and that thread must have one.
     */
    private final Handler stopHandler = new StopServicesHandler(this);
    final Handler shutdownHandler = new ShutdownHandler(this);
    final Handler cleanupHandler = new ExitCleanupHandler(this);

    public QuitController(boolean stopServices) {
        Analytics.stopSession();
        showProgress();

        //clear temp dir
        ImageCache.getInstance().clearTempDir();

        if (stopServices) {
            stopHandler.sendEmptyMessageDelayed(0, 100);
        } else {
            shutdownHandler.sendEmptyMessageDelayed(0, 100);
        }
    }

    private void showProgress() {
        Activity visibleActivity = DMCApplication.getInstance().getVisibleActivity();
        if (visibleActivity != null) {
            progressDialog = new ProgressDialog(visibleActivity);
            progressDialog.setMessage(DMCApplication.getInstance().getLocalizedString(R.string.progress_quitting));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
