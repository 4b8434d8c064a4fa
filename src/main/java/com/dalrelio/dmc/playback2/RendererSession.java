/*
 * Mirrors a renderer's transport state, status and current URI for PlaybackController.isReady and
 * onTick. The constructor and attach read them once from the registrar, and attach also adds a
 * TransportUriListener and a TransportStateListener that keep the fields updated. detach removes
 * the listeners and clears the fields. The device is looked up afresh by udn each time and used
 * only when the player connection references exactly one device.
 */
package com.dalrelio.dmc.playback2;

import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.api.Connection;
import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.MediaInfo;
import com.dalrelio.dmc.api.MetadataListener;
import com.dalrelio.dmc.api.Registrar;
import com.dalrelio.dmc.api.StatusChangeListener;
import com.dalrelio.dmc.api.StatusInfo;

import java.util.Iterator;
import java.util.Map;

public class RendererSession {

    /**
     * Package-visible so the two listeners can write them directly; null means unknown, which
     * isReady treats as not ready.
     */
    String transportState = null;
    String transportStatus = null;
    String currentUri = null;
    private final MetadataListener uriListener;
    private final StatusChangeListener stateListener;


    private final String udn;

    public RendererSession(String udn) {
        this.uriListener = new TransportUriListener(this);
        this.stateListener = new TransportStateListener(this);
        Preconditions.checkNotNull(udn);
        this.udn = udn;
        refresh();
    }

    private Device findItem() {
        Device device = null;
        Connection entry = DMCApplication.getInstance().getDmcDevice().getProvider().openPlayer(udn);
        if (entry != null) {
            Map references = entry.getItemReferences();
            if (references.size() == 1) {
                Iterator iterator = references.entrySet().iterator();
                Map.Entry reference = (Map.Entry) iterator.next();
                device = (Device) reference.getValue();
            }
        }
        return device;
    }

    /**
     * A missing MediaInfo or StatusInfo keeps the older values instead of clearing them.
     */
    private void refresh() {
        Device device = findItem();
        if (device != null) {
            Registrar registry = DMCApplication.getInstance().getDmcDevice().getRegistrar();
            MediaInfo info = registry.getMediaInfo(device);
            if (info != null) {
                currentUri = info.getUri();
            }
            StatusInfo status = registry.getStatusInfo(device);
            if (status != null) {
                transportState = status.getState();
                transportStatus = status.getStatus();
            }
        }
    }

    public void attach() {
        refresh();
        // Without a single device, no listener is added, and the fields stay as refresh left them
        // until the next attach.
        Device device = findItem();
        if (device != null) {
            Registrar registry = DMCApplication.getInstance().getDmcDevice().getRegistrar();
            registry.addMetadataListener(device, uriListener);
            registry.addChangeListener(device, stateListener);
        }
    }

    public void detach() {
        // Unlike attach, removal needs no device lookup.
        Registrar registry = DMCApplication.getInstance().getDmcDevice().getRegistrar();
        registry.removeMetadataListener(uriListener);
        registry.removeChangeListener(stateListener);

        transportState = null;
        transportStatus = null;
        currentUri = null;
    }

    public String getTransportStatus() {
        return transportStatus;
    }

    public String getTransportState() {
        return transportState;
    }

    public String getCurrentUri() {
        return currentUri;
    }

    public void reset() {
        detach();
        transportState = null;
        transportStatus = null;
        currentUri = null;
    }
}
