package com.dalrelio.dmc.playback;

import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.api.Notifier;
import com.dalrelio.dmc.api.StatusObserver;
import com.dalrelio.engine.Callback;
import com.dalrelio.engine.CallbackBinding;
import com.dalrelio.engine.NativeObject;
import com.dalrelio.engine.Element2;

import java.util.HashMap;
import java.util.Map;

/**
 * Engine request callback bound to a single request; it forwards the result
 * to the notifier of the given status observer and then releases itself.
 **/
public class VolumeCallback extends Callback {

    private Element2 service;
    private CallbackBinding subscription;
    private Notifier listener;

    /**
     * Registers a request binding at construction, which getSubscription hands to the service
     * call. With a null observer, results are dropped.
     */
    public VolumeCallback(Element2 service, StatusObserver listener) {
        Preconditions.checkNotNull(service);
        this.service = service;
        this.subscription = this.service.createRequest(this);
        if (listener != null)
            this.listener = listener.createNotifier();
    }

    private void handleResult(long resultCode, NativeObject source ) {
        if ( matches(source) ) {
            if ( this.listener != null ) {
                this.listener.post(resultCode, null);
            }
            release();
        }
    }

    /**
     * The binding is removed, closed and cleared only when both service and subscription are set.
     */
    private void release() {
        this.listener = null;
        if ( this.service != null && this.subscription != null ) {
            this.service.removeRequest(subscription);
            this.subscription.close();
            this.subscription = null;
            this.service = null;
        }
    }

    /**
     * Each request creates its own callback on the shared service, so events are filtered by
     * binding.
     */
    private boolean matches(NativeObject source) {
        return source.isSameNative(this.subscription);
    }

    /**
     * Response without data.
     * @param source Reference to the responding request
     * @param resultCode The result code from the service
     **/
    @Override
    public void onSet(Element2 service, long resultCode, NativeObject source) {
        // Used for set requests that return no value; only the result code is posted.
        handleResult(resultCode, source);
    }

    /**
     * Volume level response; a non zero resultCode is posted without data.
     * @param source Reference to the responding request
     * @param resultCode The result code from the service
     **/
    @Override
    public void onSet(Element2 service, long resultCode, NativeObject source, long value) {
        // A success posts the level under VOL_LEVEL, boxed as a Long.
        if ( matches(source) ) {
            if (this.listener != null) {
                if (resultCode != 0) {
                    this.listener.post(resultCode, null);
                } else {
                    Map data = new HashMap();
                    data.put("VOL_LEVEL", new Long(value));
                    this.listener.post(resultCode, data);
                }
            }
            release();
        }
    }

    /**
     * Mute state response; a non zero resultCode is posted without data.
     * @param source Reference to the responding request
     * @param resultCode The result code from the service
     **/
    @Override
    public void onSet(Element2 service, long resultCode, NativeObject source, boolean value) {
        // A success posts the mute state under VOL_MUTE, boxed as a Boolean.
        if ( matches(source) ) {
            if (this.listener != null) {
                if (resultCode != 0) {
                    this.listener.post(resultCode, null);
                } else {
                    Map data = new HashMap();
                    data.put("VOL_MUTE", new Boolean(value));
                    this.listener.post(resultCode, data);
                }
            }
            release();
        }
    }

    public NativeObject getSubscription() {
        return this.subscription;
    }

    // --------------------------------------------------------
    // [BEGIN] Callback overloaded methods
    // --------------------------------------------------------

    @Override
    public void onClear(Element2 service, long resultCode, NativeObject source) {
        // Only the result code is posted, then the callback releases itself.
        handleResult(resultCode, source);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    // --------------------------------------------------------
    // [END] Callback overloaded methods
    // --------------------------------------------------------
}
