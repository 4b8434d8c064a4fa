/*
 * Drives the monitor's polling. Each delayed message refreshes the address and queues the next
 * poll, so the cycle begun by NetworkMonitor's constructor continues on this handler's looper
 * thread.
 */
package com.dalrelio.imagecache;

import android.os.Handler;
import android.os.Message;

class PollHandler 
    extends Handler
{
    final NetworkMonitor monitor;

    PollHandler(NetworkMonitor monitor)
    {
        super();
        this.monitor = monitor;
    }

    @Override
    public void handleMessage(Message msg)
    {
        monitor.refreshAddress();
        monitor.schedulePoll();
    }
}
