/*
 * Holds one value from a lookup as a ContentDirectory over the same descriptor, so it can also be
 * searched by key. getValue returns its text, or logs and returns null if reading it throws.
 */
package com.dalrelio.dmc.subscription;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.api.Resolver;
import com.dalrelio.engine.ValueDescriptor;

public class ContentResource extends ContentDirectory implements Resolver {

  private final ValueDescriptor resource;

  public ContentResource(ValueDescriptor r) {
    super(r);
    Preconditions.checkNotNull(r);
    this.resource = r;
  }

  @Override
  public String getValue() {
    String p = null;
    try {
      p = resource.getValue();
    } catch (Exception ex) {
      ErrorLogger.logError(ex);
    }
    return p;
  }
}
