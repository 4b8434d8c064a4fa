/*
 * Shows a debug text as a dialog over the visible activity: the String in each message's obj
 * becomes the body of an alert titled Debug with one button that has no click listener. With no
 * visible activity, the text goes to the error log under a banner instead.
 */
package com.dalrelio.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Message;

import com.dalrelio.common.Application;

class DebugAlertHandler extends android.os.Handler {

    @Override
    public void handleMessage(Message msg) {
        // obj must hold a String or null; any other type throws ClassCastException here.
        String message = (String) msg.obj;
        Activity activity = Application.getInstance().getVisibleActivity();
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Debug");
            builder.setMessage(message);
            builder.setPositiveButton("its a button", null);
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            android.util.Log.e(DebugLog.getTag(), DebugLog.formatBanner("Failed to show debug alert"));
            android.util.Log.e(DebugLog.getTag(), message);
        }
    }
}
