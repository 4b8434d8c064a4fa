/*
 * Marker interface with no members; Activatable implements it.
 */
package com.dalrelio.engine;

public interface Stateful { }
