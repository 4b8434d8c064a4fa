/*
 * Declares playback commands. Each reports through a StatusObserver and may throw any exception,
 * which callers must handle.
 */
package com.dalrelio.dmc.common;

import com.dalrelio.dmc.api.StatusObserver;

public interface ItemActionListener {
    public abstract void stop(StatusObserver observer) throws Exception;

    public abstract void next(StatusObserver observer) throws Exception;

    public abstract void pause(StatusObserver observer) throws Exception;

    public abstract void play(StatusObserver observer) throws Exception;

    public abstract void previous(StatusObserver observer) throws Exception;
}
