/*
 * Read-only holder for whether a property is enabled, as a nullable boxed Boolean.
 */
package com.dalrelio.dmc.api;

public interface BooleanResult {

    Boolean isEnabled();
}
