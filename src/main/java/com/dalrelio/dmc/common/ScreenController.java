/*
 * Base for the screen logic an ABActivity hosts. The activity and navigation stack are injected
 * through the setters, populate fills the activity's frame, and subclasses implement the
 * lifecycle, refresh and back hooks. Optional hooks default to doing nothing, and the menu
 * handlers return false to report the event as unhandled.
 */
package com.dalrelio.dmc.common;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

public abstract class ScreenController
{

    /**
     * Both fields stay null until setActivity and setNavigation are called.
     */
    public ABActivity activity;
    public NavStack navigation;

    public ScreenController()
    {
        navigation = null;
        activity = null;
    }

    public abstract boolean canGoBack();

    public abstract boolean canRefresh();

    public void onActionClick()
    {
    }

    public void buildContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo)
    {
    }

    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onRefresh();

    public abstract void onResume();

    public void onRestart()
    {
    }

    public boolean handleContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo)
    {
    	return false;
    }

    public boolean onMenuItemSelected(MenuItem menuitem)
    {
    	return false;
    }

    public abstract void populate(FrameLayout framelayout);

    public final void setActivity(ABActivity abactivity)
    {
        activity = abactivity;
    }

    public final void setNavigation(NavStack navstack)
    {
        navigation = navstack;
    }

    public abstract void onActivityStop();

    public abstract void onStart();
}
