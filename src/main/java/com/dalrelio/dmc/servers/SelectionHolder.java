/*
 * Keeps a single process-wide selection: a playlist and the id of the chosen item within it.
 * select replaces both parts, clear resets both to null, and getSelectedItem looks up the id by a
 * linear scan.
 */
package com.dalrelio.dmc.servers;

import com.dalrelio.dmc.playback2.Playlist;

public class SelectionHolder {
  private static SelectionHolder instance = null;
  private Playlist container = null;
  private String itemId = null;

  private SelectionHolder() {
  }

  public static SelectionHolder getInstance() {
    if (instance == null) {
      instance = new SelectionHolder();
    }
    return instance;
  }

  public void select(Playlist container, String itemId) {
    this.container = container;
    this.itemId = itemId;
  }

  public void clear() {
    container = null;
    itemId = null;
  }

  public Playlist getContainer() {
    return container;
  }

  public String getItemId() {
    return itemId;
  }

  /**
   * Returns null if either part is missing or no item's id equals the stored id. When ids repeat,
   * the first match wins.
   */
  public Playlist.Item getSelectedItem() {
    if (container == null || itemId == null) return null;
    for (int i = 0; i < container.getCount(); i++) {
      Playlist.Item item = container.getItem(i);
      if (item.id().equals(itemId)) return item;
    }
    return null;
  }
}
