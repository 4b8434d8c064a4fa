package com.dalrelio.dmc.youtube;

import android.content.Context;

public abstract class AdapterHost
{
    public void onItemSelected(int position)
    {
        
    }
   
    public void onListChanged()
    {
        
    }

    public abstract void attachRowView(BaseRowView view);
    
    public abstract Context getContext();
}
