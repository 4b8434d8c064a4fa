package com.dalrelio.dmc.youtube;

import android.widget.Toast;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.imagecache.BackgroundTaskRunner;

/**
 * Result of the reachability check: when YouTube answers, the channel grid gets its adapter.
 */
class ChannelFetchListener implements BackgroundTaskRunner.TaskCallback
{
    final YoutubeChannelsTab tab;

    ChannelFetchListener(YoutubeChannelsTab tab)
    {
        this.tab = tab;
    }

    @Override
    public void onProgress(BackgroundTaskRunner.Task src, int state, Object data)
    {
        if (state == YoutubeChannelsTab.ChannelFetchTask.STATUS_OK) {
            YoutubeChannelsTab.cacheLoaded = true;
            tab.setAdapter(new ChannelListAdapter(tab.adapterHost));
        } else {
            Toast.makeText(tab.activity.getApplicationContext(), R.string.alert_youtube_failed_to_connect_to_server, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFinished(BackgroundTaskRunner.Task task)
    {
        tab.fetchTask = null;
        if (tab.refreshTask != null) {
            tab.refreshTask.stop();
            tab.refreshTask = null;
        }
    }
}
