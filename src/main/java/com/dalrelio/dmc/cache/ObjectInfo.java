/*
 * Exposes the id, label, description and icon URL read from an engine status object's address, and
 * turns any exception into an empty string. Only getId logs the failure. The icon URL is the first
 * icon's path, and an empty icon list also gives an empty string.
 */
package com.dalrelio.dmc.cache;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.api.Identity;
import com.dalrelio.engine.StatusReader;
import com.dalrelio.engine.TrackInfo;

public class ObjectInfo implements Identity {

  private final StatusReader item;

  protected ObjectInfo(StatusReader s) {
    Preconditions.checkNotNull(s);
    this.item = s;
  }

  @Override
  public String getId() {
    try {
      return item.getAddress().getId();
    } catch (Exception ex) {
      ErrorLogger.logError(ex);
      return "";
    }
  }

  @Override
  public String getLabel() {
    try {
      return item.getAddress().getLabel();
    } catch (Exception ex) {
      return "";
    }
  }

  @Override
  public String getDescription() {
    try {
      return item.getAddress().getDescription();
    } catch (Exception ex) {
      return "";
    }
  }

  @Override
  public String getIconUrl() {
    try {
      // Only the first icon is used, in the order the engine returns them.
      TrackInfo i[] = (item.getAddress()).getIcons();
      if (i.length != 0) {
        return i[0].getPath();
      }
    } catch (Exception ex) {
    }
    return "";
  }
}
