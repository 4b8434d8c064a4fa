/*
 * Chooses a playable stream among the res entries of a DIDL item whose @id starts with "yt-ark";
 * any other item gets null. Each res node is parsed into a Resource holding its URL, pixel size
 * and protocolInfo fields. The first Resource served over http-get, with a listed MIME type and a
 * height inside the user's quality range, is chosen.
 */
package com.dalrelio.dmc.upnp_renderer.common;

import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.Resolver;
import com.dalrelio.imagecache.ObjectPair;
import com.dalrelio.debug.DebugLog;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.user_settings.PlayerSettings;
import com.dalrelio.engine.Endpoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ResourceSelector
{
  /**
   * A resource's contentType must equal one of these entries exactly.
   */
  private static String[] supportedMimeTypes = { "video/mp4" };
  
  /**
   * Walks the list in order and returns the first match, not the tallest. Example: with a range of
   * 360 to 720 and heights 1080, 480 and 720, the 480 entry is returned. Bounds are inclusive, and
   * height 0 (no resolution) is never chosen.
   */
  private static Resource pickBestResource(List<Resource> resources)
  {
    ObjectPair qualityRange = PlayerSettings.getQualityRange();
    Iterator qualityIterator = resources.iterator();
    while (qualityIterator.hasNext())
    {
      Resource resource = (Resource)qualityIterator.next();
      if ((resource.height > 0) && (resource.protocolInfo.protocol.equals("http-get")))
      {
        String[] supportTypes = supportedMimeTypes;
        int count = supportTypes.length;
        int k = 0;
        while (k < count)
        {
          if (resource.protocolInfo.contentType.equals(supportTypes[k]))
          {
            if ((resource.height >= ((Integer)qualityRange.getFirst()).intValue()) && (resource.height <= ((Integer)qualityRange.getSecond()).intValue())) {
              return resource;
            }
          }
          ++k;
        }
      }
    }
    return null;
  }
  
  public static Resource selectResource(DataSource dataSource)
  {
    Resource resource = null;
    Resolver id = dataSource.getNodeByName("@id");
    if (id != null && id.getValue().startsWith("yt-ark")) {
      resource = pickBestResource(collectResources(dataSource));
    }
    return resource;
  }
  
  /**
   * Any res node whose Resource construction throws, such as on a non-numeric resolution, is
   * skipped rather than failing the whole list.
   */
  private static List collectResources(DataSource dataSource)
  {
    ArrayList resources = new ArrayList();
    int i = dataSource.countChildren("res");
    int j = 0;
    while (j < i)
    {
      try
      {
        Resolver node = dataSource.getNodeAt("res", j);
        resources.add(new Resource(node));
      }
      catch (Exception ignored) {}
      j += 1;
    }
    return resources;
  }
  
  public static class ProtocolInfo
  {
    public String contentType;
    public String profileName;
    public String protocol;
    
    public ProtocolInfo(Endpoint endpoint)
    {
      DebugLog.checkNotNullOrThrow(endpoint);
      protocol = endpoint.getProtocol();
      DebugLog.checkNotNullOrThrow(protocol);
      contentType = endpoint.getFile();
      DebugLog.checkNotNullOrThrow(contentType);
      profileName = endpoint.resolveHeader("DLNA.ORG_PN");
    }
    
    /**
     * Parses the four colon-separated DLNA fields. For example,
     * "http-get:*:video/mp4:DLNA.ORG_PN=AVC_MP4_BL;DLNA.ORG_OP=01" gives protocol http-get,
     * contentType video/mp4 and profileName AVC_MP4_BL; the second field is not kept.
     */
    public ProtocolInfo(Resolver resolver)
    {
      Resolver protocolNode = resolver.getNodeByName("res@protocolInfo");
      DebugLog.checkNotNullOrThrow(protocolNode);
      String[] s = protocolNode.getValue().split(":");
      DebugLog.checkState(s.length == 4);
      protocol = s[0];
      contentType = s[2];
      s = s[3].split(";");
      HashMap<String, String> params = new HashMap();
      int i = s.length;
      int e = 0;
      while (e < i)
      {
        // Parameters without exactly one '=' are dropped, and a missing DLNA.ORG_PN leaves
        // profileName null.
        String[] pair = s[e].split("=");
        if (pair.length == 2) {
          params.put(pair[0], pair[1]);
        }
        e += 1;
      }
      profileName = params.get("DLNA.ORG_PN");
    }
  }
  
  public static class Resource
  {
    public int height;
    public ResourceSelector.ProtocolInfo protocolInfo;
    public String url;
    public int width;
    
    Resource(Resolver node)
    {
      Preconditions.checkNotNull(node);
      url = node.getValue();
      DebugLog.checkNotNullOrThrow(url);
      protocolInfo = new ResourceSelector.ProtocolInfo(node);
      width = 0;
      height = 0;
      // The resolution "1280x720" gives width 1280 and height 720. A missing or differently shaped
      // value leaves both at 0, and a non-numeric part throws NumberFormatException.
      Resolver resolution = node.getNodeByName("res@resolution");
      if (resolution != null)
      {
        String[] size = resolution.getValue().split("x");
        if (size.length == 2)
        {
          width = Integer.valueOf(size[0]).intValue();
          height = Integer.valueOf(size[1]).intValue();
        }
      }
    }
  }
}
