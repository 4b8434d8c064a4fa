/*
 * Facade over a session core built from a ServiceRef, handing out devices, the provider, the
 * registrar and the dispatcher. attach must run before any getter, and release sets core to null,
 * so a getter called after release throws NullPointerException.
 */
package com.dalrelio.dmc.api;

import com.dalrelio.dmc.session.MediaSession;
import com.dalrelio.engine.ServiceRef;

public class PlayerService {

    private MediaSession core;

    public Device getDevice(String name) {
        return core.createItemReference(name);
    }

    protected void attach(ServiceRef core) {
        this.core = new MediaSession(core);
    }

    public Provider getProvider() {
        return core.getDevices();
    }

    public Registrar getRegistrar() {
        return core.getSessionState();
    }

    public Dispatcher getDispatcher() {
        return core.getDispatcher();
    }

    public void release() {
        core.release();
        core = null;
    }
}
