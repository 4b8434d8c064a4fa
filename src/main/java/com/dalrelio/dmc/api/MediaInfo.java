/*
 * Current media snapshot: URI, track number, duration, position and metadata tree.
 */
package com.dalrelio.dmc.api;

public interface MediaInfo {

    String getUri();

    Long getTrackNumber();

    Double getDuration();

    Double getPosition();

    DataSource getMetadata();
}
