/*
 * Event bus where listeners register for an event code and data or state maps are dispatched with
 * flags.
 */
package com.dalrelio.dmc.api;

import java.util.Map;

public interface Dispatcher {

    int MODE_DEFAULT = 1;

    void addListener(int event, UpdateEvent listener);

    void dispatchData(int flags, Map data);

    void removeListener(UpdateEvent listener);

    void dispatchState(int flags, Map values);
}
