/*
 * Supplies the Context for new rows, receives each created row, and gets optional browse start and
 * result notifications.
 */
package com.dalrelio.dmc.common;

import android.content.Context;

public abstract class ViewFactory
{

    public ViewFactory()
    {
    }

    public abstract void attachView(ItemRowView itemrowview);

    public abstract Context getContext();

    public void onLoadStarted()
    {
    }

    public void onResult(int status)
    {
    }
}
