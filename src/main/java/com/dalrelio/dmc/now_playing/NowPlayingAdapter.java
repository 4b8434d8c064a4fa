package com.dalrelio.dmc.now_playing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.UpnpDeviceHost;
import com.dalrelio.dmc.api.Connection;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.Dispatcher;
import com.dalrelio.dmc.api.ListenerRegistry;
import com.dalrelio.dmc.api.MediaInfo;
import com.dalrelio.dmc.api.MetadataListener;
import com.dalrelio.dmc.api.Registrar;
import com.dalrelio.dmc.api.Tickable;
import com.dalrelio.dmc.api.UpdateEvent;
import com.dalrelio.dmc.common.DidlUtils;
import com.dalrelio.dmc.playback2.PlayerRegistry;
import com.dalrelio.dmc.playback2.RegistryObserver;
import com.dalrelio.imagecache.BitmapCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Lists every renderer of the device cache, one row per renderer device, with the title
 * of what it plays now. Rebuilt when the device cache or the PlayerRegistry changes.
 */
class NowPlayingAdapter
  extends BaseAdapter
  implements Tickable, RegistryObserver, BitmapCache.UpdateListener
{
  private CellStyler cellStyler;
  private ListenerRegistry deviceCache;
  private Dispatcher dispatcher;
  private Registrar registrar;
  private final ArrayList rows = new ArrayList();
  private final UpdateEvent updateListener = new DeviceUpdateListener(this);
  private final MetadataListener metadataListener = new RowMetadataListener(this);
  
  /**
   * Registers with the device cache, the dispatcher, the player registry and the bitmap cache.
   * release() undoes each of these.
   */
  NowPlayingAdapter(NowPlayingActivity activity, CellStyler cellStyler)
  {
    Preconditions.checkNotNull(activity);
    Preconditions.checkNotNull(cellStyler);
    this.cellStyler = cellStyler;
    UpnpDeviceHost host = DMCApplication.getInstance().getDmcDevice();
    this.deviceCache = host.getProvider().getRendererCache();
    this.dispatcher = host.getDispatcher();
    this.registrar = host.getRegistrar();
    this.deviceCache.register(this);
    this.dispatcher.addListener(Dispatcher.MODE_DEFAULT, this.updateListener);
    PlayerRegistry.getInstance().addObserver(this);
    BitmapCache.getInstance().addListener(this);
    reload();
  }
  
  final void reload()
  {
    // After release() the device cache is null, so a late callback does nothing.
    if (this.deviceCache == null) {
      return;
    }
    // sorted by renderer name
    TreeMap sorted = new TreeMap(String.CASE_INSENSITIVE_ORDER);
    Iterator connections = this.deviceCache.getDevices().entrySet().iterator();
    while (connections.hasNext())
    {
      Connection connection = (Connection)((Map.Entry)connections.next()).getValue();
      Iterator devices = connection.getItemReferences().entrySet().iterator();
      while (devices.hasNext())
      {
        Device device = (Device)((Map.Entry)devices.next()).getValue();
        if (device != null) {
          // The key is the label, a newline, then the device string. Rows sort case-insensitively
          // by label, then by device. Equal keys keep only the last device.
          sorted.put(connection.getLabel() + "\n" + device.toString(), device);
        }
      }
    }
    HashSet keys = new HashSet();
    Iterator iterator = sorted.values().iterator();
    while (iterator.hasNext()) {
      keys.add(iterator.next().toString());
    }
    // drop the subscriptions of the rows that are gone
    iterator = this.rows.iterator();
    while (iterator.hasNext())
    {
      Device device = (Device)iterator.next();
      if (!keys.contains(device.toString())) {
        this.registrar.removeMetadataListener(device, this.metadataListener);
      }
    }
    this.rows.clear();
    this.rows.addAll(sorted.values());
    iterator = this.rows.iterator();
    while (iterator.hasNext()) {
      // Every current row is subscribed again, including rows kept from the last reload.
      this.registrar.addMetadataListener((Device)iterator.next(), this.metadataListener);
    }
    notifyDataSetChanged();
  }
  
  private String getPlayingTitle(Device device)
  {
    String title = null;
    MediaInfo info = this.registrar.getMediaInfo(device);
    if (info != null)
    {
      DataSource metadata = info.getMetadata();
      if (metadata != null) {
        title = DidlUtils.buildTitle(metadata);
      }
    }
    return title == null ? "" : title;
  }
  
  public void release()
  {
    // Removes the metadata listener from every device in one call.
    this.registrar.removeMetadataListener(this.metadataListener);
    this.dispatcher.removeListener(this.updateListener);
    this.deviceCache.unregister(this);
    PlayerRegistry.getInstance().removeObserver(this);
    BitmapCache.getInstance().removeListener(this);
    this.rows.clear();
    this.deviceCache = null;
    // With cellStyler null, getView must not be called after release().
    this.cellStyler = null;
  }
  
  @Override
  public int getCount()
  {
    return this.rows.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return this.rows.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    // The position serves as the id, so ids change whenever a reload reorders the rows.
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    RendererItemView itemView;
    if (convertView == null) {
      itemView = this.cellStyler.createView();
    } else {
      itemView = (RendererItemView)convertView;
    }
    this.cellStyler.style(itemView, position, this.rows.size());
    Device device = (Device)this.rows.get(position);
    Connection connection = device.getConnection();
    itemView.setPlaybackRef(device);
    // A device without a connection gets an empty title. bindDevice still receives the null.
    itemView.setTitle(connection != null ? connection.getLabel() : "");
    itemView.setSubtitle(getPlayingTitle(device));
    itemView.bindDevice(connection);
    return itemView;
  }
  
  // Tickable: the device cache changed
  @Override
  public void onDevicesChanged()
  {
    reload();
  }
  
  // RegistryObserver: a playback controller was registered, replaced or removed
  @Override
  public void onControllerChanged(String udn)
  {
    reload();
  }
  
  // BitmapCache.UpdateListener: a device icon arrived
  @Override
  public void onUpdated(String uid)
  {
    // A new icon changes no rows, so a redraw is enough.
    notifyDataSetChanged();
  }
}
