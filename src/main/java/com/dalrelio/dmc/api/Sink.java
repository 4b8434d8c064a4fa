package com.dalrelio.dmc.api;

public interface Sink {

    void notifyChanged(EventListener listener, boolean offline);

    void close();
}
