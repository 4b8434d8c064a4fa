/*
 * Moves the activity's navigation stack to the chosen path index and then reloads the controller,
 * so the screen matches the new current entry.
 */
package com.dalrelio.dmc.common;

import com.dalrelio.dmc.DMCApplication;

class PathBarListener
    implements ABPathBarView.PathSelectListener
{

    final ABActivity activity;

    @Override
    public void onPathSelected(int i)
    {
        DMCApplication.getAppState().getNavigation(activity.modelId).setCurrentIndex(i);
        activity.loadController();
    }

    PathBarListener(ABActivity abactivity)
    {
        activity = abactivity;
    }
}
