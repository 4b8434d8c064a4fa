/*
 * Handler bound to the looper of the thread that constructs it. Any message it receives, whatever
 * it holds, makes the monitor notify its listeners on that thread.
 */
package com.dalrelio.imagecache;

import android.os.Handler;
import android.os.Message;

class AddressChangeHandler 
    extends Handler
{
    final NetworkMonitor monitor;

    AddressChangeHandler(NetworkMonitor monitor)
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
