package com.dalrelio.dmc.api;

public abstract class ItemCallback {

    public abstract void onLookup(Device device, String key, Timed result);
}
