/*
 * Adapts a dialog button click into an InputDialogCallback call. It passes along the dialog
 * content view captured at construction, so the callback can read that view's widgets.
 */
package com.dalrelio.dmc.common;

import android.content.DialogInterface;
import android.view.View;

class DialogButtonListener
    implements android.content.DialogInterface.OnClickListener
{

    private final CommonUtils.InputDialogCallback listener;
    private final View view;

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        listener.onButtonClick(dialoginterface, i, view);
    }

    DialogButtonListener(CommonUtils.InputDialogCallback inputdialogcallback, View view1)
    {
        listener = inputdialogcallback;
        view = view1;
    }
}
