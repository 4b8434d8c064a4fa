/*
 * Sets up and reads a text prompt dialog. onViewReady fills the prompt label from the stored
 * resource ID and applies the optional initial text and key listener to the edit field.
 * onButtonClick passes the pressed button and the field's current text to the TextInputCallback.
 * Both look up widgets by ID in the dialog view, so that view must contain R.id.prompt and
 * R.id.text_edit.
 */
package com.dalrelio.dmc.common;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrelio.arkmc.resources.R;

class TextInputDialogListener
    implements CommonUtils.InputDialogCallback
{

    private final String initialText;
    private final android.view.View.OnKeyListener keyListener;
    private final CommonUtils.TextInputCallback listener;
    private final int promptResId;

    private EditText findEditText(View view)
    {
        return (EditText)view.findViewById(R.id.text_edit);
    }

    @Override
    public void onButtonClick(DialogInterface dialoginterface, int i, View view)
    {
        listener.onTextEntered(dialoginterface, i, findEditText(view).getText().toString());
    }

    @Override
    public void onViewReady(View view)
    {
        ((TextView)view.findViewById(R.id.prompt)).setText(promptResId);
        EditText edittext = findEditText(view);
        // Null initial text leaves the field's existing content in place.
        if (initialText != null)
        {
            edittext.setText(initialText);
        }
        if (keyListener != null)
        {
            edittext.setOnKeyListener(keyListener);
        }
    }

    TextInputDialogListener(int promptResId, String initialText, android.view.View.OnKeyListener keyListener, CommonUtils.TextInputCallback listener)
    {
        this.promptResId = promptResId;
        this.initialText = initialText;
        this.keyListener = keyListener;
        this.listener = listener;
    }
}
