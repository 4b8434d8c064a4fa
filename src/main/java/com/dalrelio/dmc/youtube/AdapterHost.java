/*
 * Callback surface for the channel adapter: optional load start and finish hooks, plus a required
 * Context for building row views.
 */
package com.dalrelio.dmc.youtube;

import android.content.Context;

public abstract class AdapterHost
{
    public void onLoadFinished(int resultCode)
    {
        
    }
   
    public void onLoadStarted()
    {
        
    }

    public abstract void attachRowView(BaseRowView view);
    
    public abstract Context getContext();
}
