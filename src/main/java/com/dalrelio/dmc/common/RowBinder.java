/*
 * Creates DeviceRowView rows and optionally adjusts each one using its position and the row count.
 */
package com.dalrelio.dmc.common;

public abstract class RowBinder
{

    public RowBinder()
    {
    }

    public abstract DeviceRowView createView();

    public void onBind(DeviceRowView view, int position, int count)
    {
    }
}
