/*
 * Exposes a single nullable Long level value.
 */
package com.dalrelio.dmc.api;

public interface Timed {

    Long getLevel();
}
