package com.dalrelio.dmc.youtube;

import android.content.Context;
import android.widget.Toast;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.ForegroundTask;

/**
 * Connects the channel grid's adapter to the YouTube tab: shows the progress while the channel
 * list loads and reports a failed load.
 */
class ChannelAdapterHost extends AdapterHost
{
    final YoutubeChannelsTab tab;

    ChannelAdapterHost(YoutubeChannelsTab tab)
    {
        this.tab = tab;
    }

    // The load of the channel list has started.
    @Override
    public void onLoadStarted()
    {
        // A second start while the progress is showing keeps the existing task.
        if (tab.loadProgress == null) {
            tab.loadProgress = new ForegroundTask();
        }
    }

    // The load of the channel list has ended with the given result code (0 is success).
    @Override
    public void onLoadFinished(int resultCode)
    {
        // A finish with no running progress stops nothing.
        if (tab.loadProgress != null) {
            tab.loadProgress.stop();
            tab.loadProgress = null;
        }
        // Any non-zero code shows the failure toast. The toast uses the application context.
        if (resultCode != 0) {
            Toast.makeText(tab.activity.getApplicationContext(), R.string.alert_failed_to_browse_dms_container, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rows are left as they are.
     */
    @Override
    public void attachRowView(BaseRowView view)
    {
        // the grid's rows keep the look applyDefaults gives them
    }

    @Override
    public Context getContext()
    {
        return tab.activity;
    }
}
