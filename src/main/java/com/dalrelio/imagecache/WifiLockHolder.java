/*
 * Holds Wi-Fi and multicast locks until release is called. Both are created from the system
 * WifiManager, tagged with the SDK product name, and acquired in the constructor only if Wi-Fi is
 * enabled at that moment. acquireLocks is private and called only there, so turning Wi-Fi on later
 * does not acquire them. release frees whichever lock is currently held.
 */
package com.dalrelio.imagecache;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.dalrelio.engine.SdkBridge;

public final class WifiLockHolder {

    private WifiManager.WifiLock wifiLock = null;
    private WifiManager.MulticastLock multicastLock = null;

    public WifiLockHolder(Context context) {
        // A null manager leaves both locks null, which makes every later call do nothing.
        WifiManager wifiManager = (WifiManager) context.getSystemService(android.content.Context.WIFI_SERVICE);
        
        if (wifiManager != null) {
            wifiLock = wifiManager.createWifiLock(SdkBridge.getProductName());
            multicastLock = wifiManager.createMulticastLock(SdkBridge.getProductName());

            if (wifiManager.isWifiEnabled()) {
                acquireLocks();
            }
        }
    }

    private void  acquireLocks() {
        if (wifiLock != null) {
            SdkBridge.logDebug("Acquire WiFi lock");
            wifiLock.acquire();
        }
        
        if (multicastLock != null) {
            SdkBridge.logDebug("Acquire multicast lock");
            multicastLock.acquire();
        }
        
        if ((wifiLock != null) && (multicastLock == null)) {
        }
    }

    /**
     * The isHeld checks avoid releasing a lock that was never acquired, as when Wi-Fi was off at
     * construction, which would otherwise throw.
     */
    private void releaseLocks() {
        if ((wifiLock != null) && (wifiLock.isHeld())) {
            SdkBridge.logDebug("Release WiFi lock");
            wifiLock.release();
        }

        if ((multicastLock != null) && (multicastLock.isHeld())) {
            SdkBridge.logDebug("Release multicast lock");
            multicastLock.release();
        }
    }

    /**
     * After this the holder cannot be reused, since nothing acquires the locks again.
     */
    public void release() {
        releaseLocks();
    }
}
