/*
 * Per-device access to cached levels, boolean results, media info and playback status, plus
 * listeners told when they change. Every add method takes a device, and the level and mute ones
 * also take a string id. Each of the four listener kinds has two removes: one naming device, id or
 * both, and one taking only the callback.
 */
package com.dalrelio.dmc.api;

public interface Registrar {

    Timed getLevel(Device device, String name);

    void removeMuteCallback(ResultCallback callback);

    void removeChangeListener(StatusChangeListener listener);

    void addChangeListener(Device device, StatusChangeListener callback);

    void addMetadataListener(Device device, MetadataListener listener);

    void addMuteCallback(Device device, String id, ResultCallback callback);

    void addLevelCallback(Device device, String id, ItemCallback callback);

    void removeLevelCallback(ItemCallback callback);

    void removeMetadataListener(MetadataListener callback);

    MediaInfo getMediaInfo(Device device);

    BooleanResult getBooleanResult(Device device, String name);

    void removeMuteCallback(Device device, String id, ResultCallback callback);

    void removeLevelCallback(Device device, String id, ItemCallback callback);

    void removeChangeListener(Device device, StatusChangeListener callback);

    void removeMetadataListener(Device device, MetadataListener callback);

    StatusInfo getStatusInfo(Device device);
}
