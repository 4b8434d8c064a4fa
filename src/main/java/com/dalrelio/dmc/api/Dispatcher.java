package com.dalrelio.dmc.api;

import java.util.Map;

public interface Dispatcher {

    int MODE_DEFAULT = 1;

    void dispatchEvent(int flags, UpdateEvent event);

    void dispatchData(int flags, Map data);

    void dispatchItem(UpdateEvent event);

    void dispatchState(int flags, Map values);
}
