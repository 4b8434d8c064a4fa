/*
 * Empty interface with no members, usable only as a type tag.
 */
package com.dalrelio.engine;

public interface Marker { }
