/*
 * Owns one ServiceSession and lazily builds a renderer cache and a server cache that share it. A
 * lookup by id goes through the matching cache and creates that cache on first use. close closes
 * and drops both caches, so a later lookup would build fresh ones over the same session.
 */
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
  private RendererCache rendererCache;
  private ServerCache serverCache;

  public DirectoryCache(MediaSession server, DeviceUri deviceUri) {
    Preconditions.checkNotNull(server);
    this.server = server;
    // The session is built here and never replaced, and both caches receive this same instance.
    this.connection = new ServiceSession(deviceUri);
  }

  public DirectoryCache(MediaSession service, String deviceUuid, String baseUrl) {
    // Builds the device URI from the uuid and base URL with the SDK's user agent, then delegates
    // to the main constructor.
    this(service, new DeviceUri(deviceUuid, baseUrl, SdkBridge.getUserAgent()));
  }

  /**
   * Creating the cache subscribes it to renderer events and runs a first refresh synchronously, so
   * the map is already filled when this returns.
   */
  private RendererCache ensureRendererCache() {
    if (rendererCache == null) {
      rendererCache = new RendererCache(server, connection);
    }
    return rendererCache;
  }

  private ServerCache ensureServerCache() {
    if (serverCache == null) {
      serverCache = new ServerCache(server, connection);
    }
    return serverCache;
  }

  @Override
  public ListenerRegistry getServerCache() {
    return ensureServerCache();
  }

  @Override
  public ListenerRegistry getRendererCache() {
    return ensureRendererCache();
  }

  /**
   * The renderer cache closes first, releasing its devices before its own channel is closed.
   */
  public void close() {
    if (rendererCache != null) {
      rendererCache.close();
      rendererCache = null;
    }
    if (serverCache != null) {
      serverCache.close();
      serverCache = null;
    }
  }

  @Override
  public com.dalrelio.dmc.api.MediaSession getSession(String id) {
    // Returns null when no server with that id was found in the latest refresh.
    return ensureServerCache().getServerById(id);
  }

  @Override
  public Connection openPlayer(String id) {
    return ensureRendererCache().getById(id);
  }
}
