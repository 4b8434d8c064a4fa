package com.dalrelio.dmc.api;

public interface PlayerControl {

    String KEY_URI = "URI";
    String KEY_NUMBER = "NUMBER";
    String KEY_DURATION = "DURATION";
    String KEY_POSITION = "POSITION";
    String KEY_METADATA = "METADATA";

    String KEY_VOL_LEVEL = "VOL_LEVEL";
    String KEY_VOL_MUTE = "VOL_MUTE";
    String KEY_STATE = "STATE";
    String KEY_STATUS = "STATUS";
    String KEY_SPEED = "SPEED";

    void setRate(float rate, StatusObserver obs);

    void addObserver(StatusObserver obs);

    void setLongProperty(String name, long value, StatusObserver l);

    void getPropertyAsync(String name, StatusObserver obs);

    void setBoolProperty(String name, boolean value, StatusObserver info);

    public void removeObserver(StatusObserver obs);

    void getPropertyInfo(String name, StatusObserver obs);

    Device getDeviceReference();

    void addSubscriber(StatusObserver obs);

    void getStringProperty(String name, StatusObserver l);

    void removeSubscriber(StatusObserver obs);

    void getPropertyLookup(String name, StatusObserver obs);

    void requestUpdate(StatusObserver obs);

    void observe(StatusObserver obs);
}
