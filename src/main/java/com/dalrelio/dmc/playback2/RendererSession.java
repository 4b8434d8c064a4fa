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

    String transportState = null;
    String transportStatus = null;
    String currentUri = null;
    private final MetadataListener deviceListener;
    private final StatusChangeListener itemListener;


    private final String udn;

    public RendererSession(String udn) {
        this.deviceListener = new TransportUriListener(this);
        this.itemListener = new TransportStateListener(this);
        Preconditions.checkNotNull(udn);
        this.udn = udn;
        refresh();
    }

    private Device findItem() {
        Device attributes = null;
        Connection entry = DMCApplication.getInstance2().getDmcDevice().getProvider().openPlayer(udn);
        if (entry != null) {
            Map properties = entry.getProperties();
            if (properties.size() == 1) {
                Iterator iterator = properties.entrySet().iterator();
                Map.Entry item = (Map.Entry) iterator.next();
                attributes = (Device) item.getValue();
            }
        }
        return attributes;
    }

    private void refresh() {
        Device attributes = findItem();
        if (attributes != null) {
            Registrar registry = DMCApplication.getInstance2().getDmcDevice().getRegistrar();
            MediaInfo info = registry.getMediaInfo(attributes);
            if (info != null) {
                currentUri = info.getUri();
            }
            StatusInfo status = registry.getStatusInfo(attributes);
            if (status != null) {
                transportState = status.getState();
                transportStatus = status.getStatus();
            }
        }
    }

    public void attach() {
        refresh();
        Device attributes = findItem();
        if (attributes != null) {
            Registrar registry = DMCApplication.getInstance2().getDmcDevice().getRegistrar();
            registry.addMetadataListener(attributes, deviceListener);
            registry.addDeviceListener(attributes, itemListener);
        }
    }

    public void detach() {
        Registrar registry = DMCApplication.getInstance2().getDmcDevice().getRegistrar();
        registry.removeMetadataListener(deviceListener);
        registry.removeChangeListener(itemListener);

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
