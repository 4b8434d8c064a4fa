/*
 * Playback target started with an event listener and an autoplay choice, then closed.
 */
package com.dalrelio.dmc.api;

public interface Sink {

    void start(EventListener listener, boolean autoPlay);

    void close();
}
