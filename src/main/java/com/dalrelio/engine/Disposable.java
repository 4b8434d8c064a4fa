package com.dalrelio.engine;

/**
 * Marker interface with no methods. FlagSet implements it.
 */
public interface Disposable { }
