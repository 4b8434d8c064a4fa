/*
 * Application-wide base class that holds the process singleton, the current top and visible
 * activities, a NetworkMonitor and a single Releasable client made through the createClient method
 * a subclass must supply. onCreate records the singleton and the display density. initialize must
 * then be called to start the native SDK and the monitor, because connectToAvailablePort reads the
 * monitor's address. Whenever the monitor reports a non-null address, the listener drops the old
 * client, binds a new one and relaunches the top activity.
 */
package com.dalrelio.common;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import com.dalrelio.engine.SdkBridge;
import com.dalrelio.imagecache.ClientFactory;
import com.dalrelio.imagecache.NetworkMonitor;
import com.dalrelio.imagecache.Releasable;
import com.dalrelio.debug.DebugLog;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;

import java.io.File;

public abstract class Application
    extends android.app.Application
    implements ClientFactory
{
    /**
     * The one client held at a time. It is null until a port binds, and null again while a
     * reconnect is under way.
     */
    private Releasable client;
    private double displayDensity = 1.0;
    private static Application instance = null;
    private Activity topActivity = null;
    private Activity visibleActivity = null;
    private NetworkMonitor networkMonitor = null;
    
    /**
     * Reacts only when an address is present; a null address leaves the client and activities as
     * they are. It rebinds first and then restarts the top activity by launching a fresh instance
     * of the same class and finishing the old one. topActivity is cleared so the finished activity
     * is not reused.
     */
    private final NetworkMonitor.AddressListener networkListener = new NetworkMonitor.AddressListener ()
    {
        @Override
        public void onAddressChanged(String addr)
        {
            if (addr != null)
            {
                connectToAvailablePort();
                if (getTopActivity() != null)
                {
                    Intent intent = new Intent(getTopActivity(), getTopActivity().getClass());
    
                    getTopActivity().startActivity(intent);
                    getTopActivity().finish();
                    setTopActivity(null);
                }
            }
        }
    };

    /**
     * Cached screen size. Zero means not yet read, so the getters keep retrying until a
     * WindowManager is returned.
     */
    int screenHeight = 0;
    int screenWidth = 0;
    
    private void initNativeLibrary(String dataDir)
    {
        try
        {
            // A failure is logged and rethrown unchecked, so initialize stops before the network
            // monitor is created.
            SdkBridge.initialize(this, dataDir);
        } catch (Exception eInit)
        {
            ErrorLogger.logError(eInit);
            throw new RuntimeException(eInit);
        }
    }

    /**
     * Releases any current client first, so at most one is held. It needs initialize to have run,
     * because it dereferences the monitor. Ports 36011 to 36111 inclusive, 101 in all, are tried
     * in order. A throwing createClient is logged and the next port is tried; for example, a first
     * success on 36013 follows two warnings. With no address, or when no port yields a client,
     * client stays null.
     */
    final void connectToAvailablePort()
    {
        // release the previous client
        if (client != null)
        {
            client.release();
            client = null;
        }

        // are we ready to get an IP address
        String ipAddr = getNetworkMonitor().getCurrentAddress();

        if (ipAddr != null)
        {
            // try each port in the range until a client is created
            for (int port = 36011; port <= 36111; port++) 
            {
                try
                {
                    client = createClient(this, ipAddr, String.valueOf(port));
                } catch (Exception excp) 
                {
                    ErrorLogger.logWarning(excp);
                }

                // stop when done
                if (client != null)
                    break;
            }
        }
    }
    
    /**
     * Null until onCreate has run.
     */
    public static Application getInstance()
    {
        return instance;
    }
    
    private void startDebugLog()
    {
        // begin debug logging
        DebugLog.onDebugStart();
    }

    private void computeDisplayDensity()
    {
        displayDensity = getResources().getDisplayMetrics().density;
    }

    private void startNetworkMonitor()
    {
        networkMonitor = new NetworkMonitor(this);
        networkMonitor.addListener(networkListener);
    }
    
    public void initialize(String dataDir)
    {
        initNativeLibrary(dataDir);
        startNetworkMonitor();
    }

    public void setTopActivity(Activity act)
    {
        this.topActivity = act;
    }

    public abstract File getDataDirectory();

    public abstract File getStorageDirectory();
    
    public void setVisibleActivity(Activity act)
    {
        this.visibleActivity = act;
    }
    
    /**
     * Clears only if act is still the recorded one, so a request on behalf of an already replaced
     * activity leaves the newer one registered.
     */
    public void clearVisibleActivity(Activity act)
    {
        if (visibleActivity == act)
            visibleActivity = null;
    }
    
    public Releasable getClient()
    {
        return client;
    }

    /**
     * Does nothing while any client is held, even one bound to an earlier address.
     */
    public void ensureConnected()
    {
        if (client == null)
        {
            connectToAvailablePort();
        }
    }
    
    public int getScreenHeight()
    {
        // A zero result is not cached, so callers can see 0 until a WindowManager is available.
        if (screenHeight == 0)
        {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            if (wm != null)
            {
                screenHeight = wm.getDefaultDisplay().getHeight();
            }
        }
        
        return screenHeight;
    }

    public int getScreenWidth()
    {
        if (screenWidth == 0)
        {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            if (wm != null)
            {
                screenWidth = wm.getDefaultDisplay().getWidth();
            }
        }
        
        return screenWidth;
    }

    public double getDisplayDensity()
    {
        return displayDensity;
    }

    /**
     * The two cases are exclusive. With no top activity, the visible activity, if any, is
     * finished. Otherwise the HOME intent is started from the top activity with
     * FLAG_ACTIVITY_NEW_TASK, and no activity is finished.
     */
    public void returnToHome()
    {
        Activity act = getTopActivity();
        
        if (act == null)
        {
             Activity visible = getVisibleActivity();
             
             if (visible != null)
             {
                 visible.finish();
             }
        }
        
        if (act != null)
        {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            
            act.startActivity(intent);
         }
     }

    public abstract File getCacheRoot();

    public Activity getVisibleActivity()
    {
        return visibleActivity;
    }

    public Activity getTopActivity()
    {
        return topActivity;
    }

    public NetworkMonitor getNetworkMonitor()
    {
        return networkMonitor;
    }

    public String getLocalizedString(int id)
    {
        String str = getString(id);
        // Fails fast through Preconditions if getString returns null.
        Preconditions.checkNotNull(str); 
        return str;
    }

    @Override
    public void onCreate()
    {
        // instance is set before super.onCreate, so getInstance is already non-null for anything
        // that runs during it.
        instance = this;
        super.onCreate();
        computeDisplayDensity();
        startDebugLog();
    }
}
