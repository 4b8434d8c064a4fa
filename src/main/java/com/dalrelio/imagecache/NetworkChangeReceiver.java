/*
 * Turns Wi-Fi, connectivity and settings-changed broadcasts into a refresh of the monitor's
 * address.
 */
package com.dalrelio.imagecache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

class NetworkChangeReceiver
    extends BroadcastReceiver
{
    final NetworkMonitor monitor;

    NetworkChangeReceiver(NetworkMonitor monitor)
    {
        super();
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        
        // These are the same five actions the monitor registers for, and any other action is
        // ignored. refreshAddress notifies listeners only when the address really differs, so
        // bursts of broadcasts produce at most one notification per actual change.
        if (action.contentEquals(WifiManager.NETWORK_STATE_CHANGED_ACTION) || 
                action.contentEquals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION) || 
                action.contentEquals(WifiManager.WIFI_STATE_CHANGED_ACTION)    || 
                action.contentEquals(ConnectivityManager.CONNECTIVITY_ACTION) || 
                action.contentEquals(NetworkMonitor.SETTINGS_ACTION))
            {
                monitor.refreshAddress();
            }
    }
}
