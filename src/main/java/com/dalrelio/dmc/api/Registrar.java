package com.dalrelio.dmc.api;

public interface Registrar {

    Timed getLevel(Device device, String name);

    void removeNamedCallback(ResultCallback callback);

    void removeChangeListener(StatusChangeListener listener);

    void addDeviceListener(Device device, StatusChangeListener callback);

    void addMetadataListener(Device device, MetadataListener listener);

    void addNamedCallback(Device device, String id, ResultCallback callback);

    void addItemCallback(Device device, String id, ItemCallback callback);

    void removeItemCallback(ItemCallback callback);

    void removeMetadataListener(MetadataListener callback);

    MediaInfo getMediaInfo(Device device);

    BooleanResult getBooleanResult(Device device, String name);

    void removeNamedCallback(Device device, String id, ResultCallback callback);

    void removeItemCallback(Device device, String id, ItemCallback callback);

    void removeChangeListener(Device device, StatusChangeListener callback);

    void removeMetadataListener(Device device, MetadataListener callback);

    StatusInfo getStatusInfo(Device device);
}
