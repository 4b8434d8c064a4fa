/*
 * Tracks the device's local IP address and tells listeners when it changes. refreshAddress is
 * triggered by the broadcast receiver, including the settings action that sendSettingsChanged
 * sends, and by a poll every 30 seconds through PollHandler. The constructor reads the first value
 * without notifying anyone. A change posts a message to stateHandler, whose handler calls
 * notifyListeners, so listeners run on the looper thread rather than inside refreshAddress.
 */
package com.dalrelio.imagecache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.dalrelio.common.Application;
import com.dalrelio.engine.SdkBridge;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class NetworkMonitor
{
    static final String SETTINGS_ACTION = "com.dalrelio.common.NETWORK_SETTINGS_CHANGED_ACTION";
    // poll every 30 sec.
    private static final long POLL_INTERVAL_MS = 30000L;

    public interface AddressListener
    {
        void onAddressChanged(String addr);
    }

    private String currentAddress = null;
    private boolean addressChanged = false;
    BroadcastReceiver receiver = new NetworkChangeReceiver(this);

    private final Handler stateHandler = new AddressChangeHandler(this);
    private final Handler pollHandler = new PollHandler(this);

    /**
     * A set, so adding the same listener twice has no effect.
     */
    private final Set listeners = new HashSet();

    /**
     * Forces a refresh by broadcasting the action that the receiver listens for.
     */
    public static void sendSettingsChanged(Context ctx)
    {
        Intent intent = new Intent(SETTINGS_ACTION);

        ctx.sendBroadcast(intent);
    }

    /**
     * Each poll message schedules the next one, so a single call starts an endless cycle. If
     * sendMessageDelayed returns false, nothing is queued and polling stops.
     */
    final void schedulePoll()
    {
        Message pollMsg = pollHandler.obtainMessage();
        
        if (!pollHandler.sendMessageDelayed(pollMsg, POLL_INTERVAL_MS))
        {
        }
    }

    final void refreshAddress()
    {
        String oldAddr = currentAddress;
        String newAddr = NetworkUtils.getLocalIpAddress(Application.getInstance());

        if (newAddr == null)
        {
            if (currentAddress != null)
            {
                currentAddress = null;
                addressChanged = true;
            }
        }
        else
        {
            if (currentAddress == null)
            {
                currentAddress = newAddr;
                addressChanged = true;
            }
        else if (!currentAddress.contentEquals(newAddr))
            {
                currentAddress = newAddr;
                addressChanged = true;
            }
        }
        
        if (addressChanged)
        {
            SdkBridge.logDebug("Network state changed: " + oldAddr + " -> " + newAddr);
            addressChanged = false;
            Message stateMsg = stateHandler.obtainMessage();
            
            stateHandler.sendMessage(stateMsg);
        }
    }

    public void addListener(AddressListener lnr)
    {
        Preconditions.checkNotNull(lnr);
        listeners.add(lnr);
    }

    public void removeListener(AddressListener lnr)
    {
        listeners.remove(lnr);
    }

    public String getCurrentAddress()
    {
        return currentAddress;
    }
    
    /**
     * Passes currentAddress as it stands when the message is handled. That value may be newer than
     * when the message was posted, or null. An exception from one listener is logged, and the
     * others still run.
     */
    public void notifyListeners()
    {
        Iterator iter = listeners.iterator();
        
        while (iter.hasNext())
        {
            AddressListener ptr = (AddressListener) iter.next();
            
            try
            {
                ptr.onAddressChanged(currentAddress);
            } catch (Exception excp)
            {
                ErrorLogger.logError(excp);
            }
        }
    }

    /**
     * Registers the receiver on ctx and starts polling before the first read. That first value is
     * not reported to listeners.
     */
    public NetworkMonitor(Context ctx)
    {
        IntentFilter filter = new IntentFilter();
        
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(SETTINGS_ACTION);

        ctx.registerReceiver(receiver, filter);

        schedulePoll();
        
        currentAddress = NetworkUtils.getLocalIpAddress(ctx);
    }
}
