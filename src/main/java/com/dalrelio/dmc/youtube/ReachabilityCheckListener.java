package com.dalrelio.dmc.youtube;

import android.widget.Toast;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.imagecache.BackgroundTaskRunner;

/**
 * Result of the reachability check: when YouTube answers, the channel grid gets its adapter.
 */
class ReachabilityCheckListener implements BackgroundTaskRunner.TaskCallback
{
    final YoutubeChannelsTab tab;

    ReachabilityCheckListener(YoutubeChannelsTab tab)
    {
        this.tab = tab;
    }

    @Override
    public void onProgress(BackgroundTaskRunner.Task src, int state, Object data)
    {
        // Only STATUS_OK installs the adapter. Any other state shows a toast and leaves the grid
        // without one.
        if (state == YoutubeChannelsTab.ReachabilityCheckTask.STATUS_OK) {
            // The flag is static, so every tab sees it.
            YoutubeChannelsTab.youtubeReachable = true;
            tab.setAdapter(new ChannelListAdapter(tab.adapterHost));
        } else {
            Toast.makeText(tab.activity.getApplicationContext(), R.string.alert_youtube_failed_to_connect_to_server, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFinished(BackgroundTaskRunner.Task task)
    {
        // Runs whatever the outcome: the task is forgotten and the progress is stopped.
        tab.reachabilityTask = null;
        if (tab.reachabilityProgress != null) {
            tab.reachabilityProgress.stop();
            tab.reachabilityProgress = null;
        }
    }
}
