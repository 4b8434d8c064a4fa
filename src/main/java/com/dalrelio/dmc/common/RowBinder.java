package com.dalrelio.dmc.common;

public abstract class RowBinder
{

    public RowBinder()
    {
    }

    public abstract IconLabelView2 createView();

    public void onBind(IconLabelView2 iconlabelview, int i, int j)
    {
    }
}
