/*
 * Remote player control in which each command takes a StatusObserver that receives its result. The
 * KEY_ constants name entries in result maps, and PlaybackObserver reads the literal keys STATE,
 * STATUS and SPEED, which equal three of them.
 */
package com.dalrelio.dmc.api;

public interface PlayerControl {

    /**
     * Media info keys, each matching a MetadataListener FLAG_ constant by name.
     */
    String KEY_URI = "URI";
    String KEY_NUMBER = "NUMBER";
    String KEY_DURATION = "DURATION";
    String KEY_POSITION = "POSITION";
    String KEY_METADATA = "METADATA";

    /**
     * Volume and transport keys; the last three match the StatusChangeListener flags by name.
     */
    String KEY_VOL_LEVEL = "VOL_LEVEL";
    String KEY_VOL_MUTE = "VOL_MUTE";
    String KEY_STATE = "STATE";
    String KEY_STATUS = "STATUS";
    String KEY_SPEED = "SPEED";

    void seek(float seconds, StatusObserver obs);

    void stop(StatusObserver obs);

    void setVolume(String channel, long volume, StatusObserver obs);

    void play(String speed, StatusObserver obs);

    void setMute(String channel, boolean mute, StatusObserver obs);

    public void pause(StatusObserver obs);

    void getPropertyInfo(String name, StatusObserver obs);

    Device getDeviceReference();

    void next(StatusObserver obs);

    void getVolume(String channel, StatusObserver obs);

    void previous(StatusObserver obs);

    void getMute(String channel, StatusObserver obs);

    void getPositionInfo(StatusObserver obs);

    void getTransportInfo(StatusObserver obs);
}
