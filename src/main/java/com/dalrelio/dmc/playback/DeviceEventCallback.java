/*
 * Turns the engine's asynchronous answer to one service request into a single status post. The
 * constructor registers the object as a response delegate on the service and keeps the returned
 * binding, which ServiceEntry passes to the request through getSubscription so the answer can be
 * recognised. Each event first checks that its source is that binding. A matching event posts its
 * result code, with a data map for track or transport answers, then release unregisters and closes
 * the binding so later events post nothing.
 */
package com.dalrelio.dmc.playback;

import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.api.Notifier;
import com.dalrelio.dmc.api.StatusObserver;
import com.dalrelio.dmc.subscription.ContentDirectory;
import com.dalrelio.engine.DescribedItem;
import com.dalrelio.engine.Delegate;
import com.dalrelio.engine.DelegateBinding;
import com.dalrelio.engine.NativeObject;
import com.dalrelio.engine.Element2;

import java.util.HashMap;
import java.util.Map;

/**
 * Engine response delegate bound to a single request; it forwards the result
 * to the notifier of the given status observer and then releases itself.
 **/
public class DeviceEventCallback extends Delegate {

    /**
     * A duration or position whose status string equals this value is left out of the posted track
     * map.
     */
    static final String NOT_IMPLEMENTED = "NOT_IMPLEMENTED";

    private Element2 service;
    private DelegateBinding  subscription;
    private Notifier listener;

    /**
     * The service must be non-null; the observer may be null, in which case nothing is posted but
     * the binding is still released on the first matching answer.
     */
    public DeviceEventCallback(Element2 service, StatusObserver listener) {
        Preconditions.checkNotNull(service);
        this.service = service;
        // The binding made here identifies the request; it is what matches compares each event
        // source against.
        this.subscription = this.service.createResponse(this);
        if (listener != null)
            this.listener = listener.createNotifier();
    }

    /**
     * Used by the events that carry only a result code, so success and failure alike are posted
     * with null data.
     */
    private void handleResult(long resultCode, NativeObject source ) {
        if ( matches(source) ) {
            if ( this.listener != null ) {
                this.listener.post(resultCode, null);
            }
            // Release runs even without a listener, so the first matching answer always ends this
            // callback.
            release();
        }
    }

    /**
     * The listener is cleared first, so nothing can be posted after release, and the binding is
     * closed only once because it is set to null afterwards.
     */
    private void release() {
        this.listener = null;
        if ( this.service != null && this.subscription != null )
            this.service.removeResponse(subscription);
        if ( this.subscription != null ) {
            this.subscription.close();
            this.subscription = null;
        }
        this.service = null;
    }

    /**
     * Events whose source is another request fail this test, are ignored and leave the callback
     * bound.
     */
    private boolean matches(NativeObject source) {
        return source.isSameNative(this.subscription);
    }


    /**
     * Track information response; a non zero resultCode is posted without data.
     * @param source Reference to the responding request
     * @param resultCode The result code from the service
     **/
    @Override
    public void onEvent(Element2 service, long resultCode, NativeObject source, String uri, long trackNumber, double trackDuration, String durationStatus, double position, String positionStatus, DescribedItem metadata) {
        if ( matches(source) ) {
            if (this.listener != null) {
                if (resultCode != 0) {
                    this.listener.post(resultCode, null);
                } else {
                    // Example: uri "a", trackNumber 0, durationStatus NOT_IMPLEMENTED,
                    // positionStatus "OK" and position 12.5 with null metadata give the map
                    // {URI="a", POSITION=12.5}; a track number of zero or less is never included.
                    Map data = new HashMap();
                    if (uri != null)
                        data.put("URI", uri);
                    if (trackNumber > 0)
                        data.put("NUMBER", new Long(trackNumber));
                    if (!durationStatus.equals(DeviceEventCallback.NOT_IMPLEMENTED))
                        data.put("DURATION", new Double(trackDuration));
                    if (!positionStatus.equals(DeviceEventCallback.NOT_IMPLEMENTED))
                        data.put("POSITION", new Double(position));
                    if (metadata != null)
                        data.put("METADATA", new ContentDirectory(metadata));
                    this.listener.post(resultCode, data);
                }
            }
            release();
        }
    }

    /**
     * Transport information response; a non zero resultCode is posted without data.
     * @param source Reference to the responding request
     * @param resultCode The result code from the service
     **/
    @Override
    public void onEvent(Element2 service, long resultCode, NativeObject source, String state, String status, float speed, String speedStatus) {
        if ( matches(source) ) {
            if (this.listener != null) {
                if (resultCode != 0) {
                    this.listener.post(resultCode, null);
                } else {
                    Map data = new HashMap();
                    if (state != null)
                        data.put("STATE", state);
                    if (status != null)
                        data.put("STATUS", status);
                    // Speed is included whenever its status is non-null; unlike track data, it is
                    // not compared with NOT_IMPLEMENTED.
                    if (speedStatus != null)
                        data.put("SPEED", new Float(speed));
                    this.listener.post(resultCode, data);
                }
            }
            release();
        }
    }

    /**
     * This is the handle passed to the service call; it becomes null once the callback has
     * released itself.
     */
    public NativeObject getSubscription() {
        return this.subscription;
    }

    // --------------------------------------------------------
    // [BEGIN] Delegate overloaded methods
    // --------------------------------------------------------

    @Override
    public void onRemove(Element2 service, long resultCode, NativeObject source) {
        // All the code-only delegate events below go through handleResult, so any of them ends the
        // request in the same way.
        handleResult(resultCode, source);
    }

    @Override
    public void onSwap(Element2 service, long resultCode, NativeObject source) {
        handleResult(resultCode, source);
    }

    @Override
    public void onDetach(Element2 service, long resultCode, NativeObject source) {
        handleResult(resultCode, source);
    }

    @Override
    public void onHide(Element2 service, long resultCode, NativeObject source) {
        handleResult(resultCode, source);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onShow(Element2 service, long resultCode, NativeObject source) {
        handleResult(resultCode, source);
    }

    @Override
    public void onFocus(Element2 service, long resultCode, NativeObject source) {
        handleResult(resultCode, source);
    }

    @Override
    public void onLayout(Element2 service, long resultCode, NativeObject source) {
        handleResult(resultCode, source);
    }

    // --------------------------------------------------------
    // [END] Delegate overloaded methods
    // --------------------------------------------------------
}
