package com.dalrelio.imagecache;

import android.os.Handler;
import android.os.Message;

class MonitorSettingsHandler 
    extends Handler
{
    final NetworkMonitor monitor;

    MonitorSettingsHandler(NetworkMonitor monitor)
    {
        super();
        this.monitor = monitor;
    }

    @Override
    public void handleMessage(Message msg)
    {
        monitor.notifyListeners();
    }
}
