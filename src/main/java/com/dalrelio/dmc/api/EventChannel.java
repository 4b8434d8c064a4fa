package com.dalrelio.dmc.api;

public interface EventChannel {

    void subscribe(String path, Callback callback);

    void unsubscribe(String path, Callback callback);

    void close();
}
