/*
 * Turns a click on a path bar button into onPathSelected, using the clicked view's id as the
 * selected position. Exceptions from the listener are logged, not propagated.
 */
package com.dalrelio.dmc.common;

import android.view.View;

import com.dalrelio.debug.ErrorLogger;

class PathBarItemClickListener
    implements android.view.View.OnClickListener
{

    final ABPathBarView pathBar;

    @Override
    public void onClick(View view)
    {
        try
        {
            if (pathBar.listener != null)
            {
                int id = view.getId();
                pathBar.listener.onPathSelected(id);
            }
            return;
        }
        catch (Exception exception)
        {
            ErrorLogger.logError(exception);
        }
    }

    PathBarItemClickListener(ABPathBarView abpathbarview)
    {
        pathBar = abpathbarview;
    }
}
