package com.dalrelio.dmc.cache;

import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.session.MediaSession;
import com.dalrelio.dmc.api.Connection;
import com.dalrelio.dmc.api.ListenerRegistry;
import com.dalrelio.dmc.api.Provider;
import com.dalrelio.engine.DeviceUri;
import com.dalrelio.engine.SdkBridge;
import com.dalrelio.engine.ServiceSession;

public class DirectoryCache implements Provider {

  private final MediaSession server;
  private final ServiceSession connection;
  private ContainerCache containerCache;
  private ItemCache itemCache;

  public DirectoryCache(MediaSession server, DeviceUri deviceUri) {
    Preconditions.checkNotNull(server);
    this.server = server;
    this.connection = new ServiceSession(deviceUri);
  }

  public DirectoryCache(MediaSession service, String deviceUuid, String baseUrl) {
    this(service, new DeviceUri(deviceUuid, baseUrl, SdkBridge.getUserAgent()));
  }

  private ContainerCache getContainerCache() {
    if (containerCache == null) {
      containerCache = new ContainerCache(server, connection);
    }
    return containerCache;
  }

  private ItemCache getItemCache() {
    if (itemCache == null) {
      itemCache = new ItemCache(server, connection);
    }
    return itemCache;
  }

  @Override
  public ListenerRegistry getServerCache() {
    return getItemCache();
  }

  @Override
  public ListenerRegistry getRendererCache() {
    return getContainerCache();
  }

  public void close() {
    if (containerCache != null) {
      containerCache.close();
      containerCache = null;
    }
    if (itemCache != null) {
      itemCache.close();
      itemCache = null;
    }
  }

  @Override
  public com.dalrelio.dmc.api.MediaSession getSession(String id) {
    return getItemCache().getItemById(id);
  }

  @Override
  public Connection openPlayer(String id) {
    return getContainerCache().getById(id);
  }
}
