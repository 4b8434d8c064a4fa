/*
 * Forwards a click on the activity's action view to the activity's current screen controller, and
 * does nothing while no controller is set.
 */
package com.dalrelio.dmc.common;

import android.view.View;

class ActionClickListener
    implements android.view.View.OnClickListener
{

    final ABActivity activity;

    @Override
    public void onClick(View view)
    {
        if (activity.controller != null)
        {
            activity.controller.onActionClick();
        }
    }

    ActionClickListener(ABActivity abactivity)
    {
        activity = abactivity;
    }
}
