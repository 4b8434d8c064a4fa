/*
 * Device object built by createClient: it makes the native root service, starts the media server
 * and renderer managers when the build allows, holds Wi-Fi locks and attaches the root to
 * PlayerService. release stops these in turn and requests garbage collection.
 */
package com.dalrelio.dmc;

import android.content.Context;

import com.dalrelio.engine.DeviceUri;
import com.dalrelio.engine.ResourceUri;
import com.dalrelio.engine.SdkBridge;
import com.dalrelio.engine.ServiceRef;
import com.dalrelio.engine.ServiceUri;
import com.dalrelio.imagecache.Releasable;
import com.dalrelio.imagecache.WifiLockHolder;
import com.dalrelio.dmc.api.PlayerService;
import com.dalrelio.dmc.common.BuildFlags;

public class UpnpDeviceHost extends PlayerService implements Releasable {

    private ServiceRef rootDevice = null;
    private WifiLockHolder wifiLocks = null;

    public UpnpDeviceHost(Context context, String udn, String deviceModel) {
        // Each manager checks its own flag, so a full build without the enabled flag starts only
        // the server; other builds get a plain DeviceUri root.
        if (BuildFlags.getInstance().isFull() || BuildFlags.getInstance().isEnabled()) {
            this.rootDevice = new ServiceRef(new ServiceUri(udn, deviceModel, SdkBridge.getUserAgent()).getNativePtr());
            MediaServerManager.start(new ResourceUri(rootDevice.getNativePtr()));
            MediaRendererManager.start(new ResourceUri(rootDevice.getNativePtr()));
        } else {
            this.rootDevice = new ServiceRef(new DeviceUri(udn, deviceModel, SdkBridge.getUserAgent()).getNativePtr());
        }
        this.wifiLocks = new WifiLockHolder(context);
        super.attach(rootDevice);
    }

    @Override
    public void release() {
        SdkBridge.logDebug("DMS device will be stopped");
        MediaServerManager.stop();
        SdkBridge.logDebug("DMS device have been stopped");
        SdkBridge.logDebug("DMR device will be stopped");
        MediaRendererManager.stop();
        SdkBridge.logDebug("DMR device have been stopped");
        SdkBridge.logDebug("WiFi locks will be stopped");
        wifiLocks.release();
        wifiLocks = null;
        SdkBridge.logDebug("WiFi locks have been stopped");
        rootDevice = null;
        super.release();
        System.gc();
    }
}
