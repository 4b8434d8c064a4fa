package com.dalrelio.dmc.api;

public interface MediaInfo {

    String getUri();

    Long getDuration();

    Double getRate();

    Double getVolume();

    DataSource getMetadata();
}
