/*
 * Describes an item by id, label, description and icon URL.
 */
package com.dalrelio.dmc.api;

public interface Identity {

    String getId();

    String getLabel();

    String getDescription();

    String getIconUrl();
}
