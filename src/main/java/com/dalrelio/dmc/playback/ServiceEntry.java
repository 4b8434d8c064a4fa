package com.dalrelio.dmc.playback;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.session.MediaSession;
import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.PlayerControl;
import com.dalrelio.dmc.api.StatusObserver;
import com.dalrelio.engine.NativeObject;
import com.dalrelio.engine.Element2;

/**
 *
 * ServiceEntry wraps an engine service element of a device; every request creates
 * a one-shot callback that reports the result to the given observer.
 *
 */
public class ServiceEntry implements PlayerControl {

    // --------------------------------------------------------
    // [BEGIN]  Required Objects
    // --------------------------------------------------------

    // Reference to service on profile
    private final Element2 service;
    /**
     * Udn of the device holding the service; together with the instance id it forms the
     * ItemReference.
     */
    private final String rendererUdn;

    // Reference to renderer controller
    private final MediaSession session;

    // --------------------------------------------------------
    // [END]  Required Objects
    // --------------------------------------------------------

    /**
     * Constructor for ServiceEntry
     *
     * @param session     the owning media session
     * @param serviceNode the engine service element
     * @param rendererUdn id of the device holding the service
     **/
    public ServiceEntry(MediaSession session, Element2 serviceNode, String rendererUdn) {
        Preconditions.checkNotNull(session);
        Preconditions.checkNotNull(serviceNode);
        Preconditions.checkNotNull(rendererUdn);

        this.session = session;
        this.service = serviceNode;
        this.rendererUdn = rendererUdn;
    }

    /**
     * Every request below follows the same pattern. A fresh one-shot callback is registered on the
     * service, and its binding is passed with the call. The response is routed only to that
     * callback, which releases itself after one matching response.
     */
    @Override
    public void getTransportInfo(StatusObserver subscriptionListener) {
        // Create subscription listener
        NativeObject notifier = new DeviceEventCallback(this.service, subscriptionListener).getSubscription();
        // Request subscription
        this.service.getTransportInfo(notifier);
    }

    @Override
    public void getPositionInfo(StatusObserver subscriptionListener) {
        // Create subscription listener
        NativeObject notifier = new DeviceEventCallback(this.service, subscriptionListener).getSubscription();
        // Request subscription
        this.service.getPositionInfo(notifier);
    }

    @Override
    public void pause(StatusObserver subscriptionListener) {
        // Create subscription listener
        NativeObject notifier = new DeviceEventCallback(this.service, subscriptionListener).getSubscription();
        // Request subscription
        this.service.pause(notifier);
    }

    /**
     * value is passed to the service as given; no range check is done here.
     */
    @Override
    public void seek(float value, StatusObserver subscriptionListener) {
        // Create subscription listener
        NativeObject notifier = new DeviceEventCallback(this.service, subscriptionListener).getSubscription();
        // Request subscription
        this.service.seek(value, notifier);
    }

    @Override
    public void stop(StatusObserver subscriptionListener) {
        // Create subscription listener
        NativeObject notifier = new DeviceEventCallback(this.service, subscriptionListener).getSubscription();
        // Request subscription
        this.service.stop(notifier);
    }

    /**
     * Volume and mute requests use VolumeCallback, whose success responses carry VOL_LEVEL or
     * VOL_MUTE. The other requests use DeviceEventCallback.
     */
    @Override
    public void setVolume(String name, long value, StatusObserver subscriptionListener) {
        // Create subscription listener
        NativeObject notifier = new VolumeCallback(this.service, subscriptionListener).getSubscription();
        // Request subscription
        this.service.setVolume(name, value, notifier);
    }

    /**
     * name is passed through unchanged; PlaybackLoader calls this with "1".
     */
    @Override
    public void play(String name, StatusObserver subscriptionListener) {
        // Create subscription listener
        NativeObject notifier = new DeviceEventCallback(this.service, subscriptionListener).getSubscription();
        // Request subscription
        this.service.play(name, notifier);
    }

    @Override
    public void setMute(String name, boolean value, StatusObserver subscriptionListener) {
        // Create subscription listener
        NativeObject notifier = new VolumeCallback(this.service, subscriptionListener).getSubscription();
        // Request subscription
        this.service.setMute(name, value, notifier);
    }

    @Override
    public void previous(StatusObserver subscriptionListener) {
        // Create subscription listener
        NativeObject notifier = new DeviceEventCallback(this.service, subscriptionListener).getSubscription();
        // Request subscription
        this.service.previous(notifier);
    }

    @Override
    public void getVolume(String name, StatusObserver subscriptionListener) {
        // Create subscription listener
        NativeObject notifier = new VolumeCallback(this.service, subscriptionListener).getSubscription();
        // Request subscription
        this.service.getVolume(name, notifier);
    }

    @Override
    public void next(StatusObserver subscriptionListener) {
        // Create subscription listener
        NativeObject notifier = new DeviceEventCallback(this.service, subscriptionListener).getSubscription();
        // Request subscription
        this.service.next(notifier);
    }

    @Override
    public void getPropertyInfo(String name, StatusObserver subscriptionListener) {
        // Create subscription listener
        NativeObject notifier = new DeviceEventCallback(this.service, subscriptionListener).getSubscription();
        // Request subscription
        this.service.setName(name, notifier);
    }

    @Override
    public void getMute(String name, StatusObserver subscriptionListener) {
        // Create subscription listener
        NativeObject notifier = new VolumeCallback(this.service, subscriptionListener).getSubscription();
        // Request subscription
        this.service.getMute(name, notifier);
    }

    @Override
    public Device getDeviceReference() {
        Device device;
        try {
            // Combines the device udn with the service's instance id. Returns null, after logging,
            // when construction throws.
            device = new ItemReference(this.session, this.rendererUdn, this.service.getInstanceId());
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
            device = null;
        }
        return device;
    }

    /**
     * Access to the current reference value of the service
     *
     * @return value
     */
    public Element2 getService() {
        return this.service;
    }

}
