/*
 * Wraps an engine lookup object as a DataSource whose properties are read by name. A single lookup
 * goes through findValue, and a multi-valued one through findValues and its segments. Each result
 * is wrapped in a ContentResource, which is itself a ContentDirectory and can be queried the same
 * way. Lookup failures are logged as warnings and give null, or zero for counts.
 */
package com.dalrelio.dmc.subscription;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.Resolver;
import com.dalrelio.engine.RootProvider;
import com.dalrelio.engine.ServiceList;
import com.dalrelio.engine.StreamLookup;
import com.dalrelio.engine.ValueDescriptor;

import java.util.ArrayList;

public class ContentDirectory implements DataSource {

  StreamLookup service;

  public ContentDirectory(StreamLookup item) {
    Preconditions.checkNotNull(item);
    this.service = item;
  }

  /**
   * True only when both sides have the node and both values are non-null and equal, so a property
   * missing on both sides counts as unequal.
   */
  private boolean equalsProperty(DataSource other, String key) {
    boolean p = false;

    Resolver o = this.getNodeByName(key);
    Resolver b = other.getNodeByName(key);

    if (o != null && b != null) {
      String objectProp = o.getValue();
      String otherProp = b.getValue();
      if (objectProp != null && otherProp != null) {
        p = objectProp.equals(otherProp);
      }
    }

    return p;
  }

  /**
   * Two objects match when id, parent id and title all match. A ContentResource also passes the
   * instanceof check.
   */
  @Override
  public boolean equals(Object o) {
    boolean p = false;

    if (o instanceof ContentDirectory) {

      DataSource other = (DataSource) o;

      p =
          equalsProperty(other, "@id")
              && equalsProperty(other, "@parentID")
              && equalsProperty(other, "dc:title")
      ;
    }

    return p;
  }

  @Override
  public Resolver getNodeByName(String key) {
    ContentResource node = null;

    try {

      // findValue returns one entry, whose root becomes the node; the result is null when the key
      // is absent.
      RootProvider resource = service.findValue(key);
      if (resource != null) {
        node = new ContentResource(resource.getRoot());
      }

    } catch (Exception ex) {
      ErrorLogger.logWarning(ex);
    }

    return node;
  }

  @Override
  public Resolver getNode(String key) {
    ContentResource node = null;

    try {

      // Only the first of possibly several values is returned, and an empty list gives null.
      ServiceList resource = service.findValues(key);
      if (resource != null) {
        ValueDescriptor s[] = resource.getSegments();

        if (s.length > 0) {
          node = new ContentResource(s[0]);
        }
      }

    } catch (Exception ex) {
      ErrorLogger.logWarning(ex);
    }

    return node;
  }

  @Override
  public Resolver getNodeAt(String key, int index) {
    ContentResource node = null;

    try {

      // An index outside the segments throws inside the try, which is logged and gives null.
      ServiceList resource = service.findValues(key);
      if (resource != null) {
        ValueDescriptor s[] = resource.getSegments();
        node = new ContentResource(s[index]);
      }

    } catch (Exception ex) {
      ErrorLogger.logWarning(ex);
    }

    return node;
  }

  /**
   * Returns null, not an empty list, when nothing matches or the lookup fails, so callers must
   * check for null.
   */
  @Override
  public ArrayList listChildren(String indicator) {

    ArrayList<ContentResource> nodes = null;

    try {

      ServiceList resource = service.findValues(indicator);

      if (resource != null) {
        ValueDescriptor s[] = resource.getSegments();

        int n = s.length;
        if (n != 0) {

          nodes = new ArrayList();

          for (int i = 0; i < n; i++) {
            ContentResource item = new ContentResource(s[i]);
            nodes.add(item);
          }
        }
      }

    } catch (Exception ex) {
      ErrorLogger.logWarning(ex);
    }

    return nodes;
  }

  /**
   * Returns zero both when nothing matches and when the lookup throws.
   */
  @Override
  public int countChildren(String query) {

    int n = 0;

    try {

      ServiceList r = service.findValues(query);

      if (r != null) {
        n = (r.getSegments()).length;
      }

    } catch (Exception ex) {
      ErrorLogger.logWarning(ex);
    }
    return n;
  }

  public StreamLookup getService() {
    return service;
  }
}
