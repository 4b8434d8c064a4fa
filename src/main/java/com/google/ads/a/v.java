/*
 * Tracks page loading for an ad web view and decides how each navigation is handled. onPageStarted
 * and onPageFinished toggle a loading flag that iS reports. When C(true) was set, onPageFinished
 * reports completion to the manager's loader; when D(true) was set, it runs the shared handler's
 * a(view). Each of those flags is cleared after use, so it fires once per set.
 * shouldOverrideUrlLoading offers each URI to the shared handler first. Otherwise it may send an
 * "intent" action through AdActivity, depending on the external-links and intent-handler flags,
 * and it blocks every other load.
 */
package com.google.ads.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.ads.AdActivity;
import com.google.ads.ba;
import com.google.ads.c_2;
import com.google.ads.util.AdUtil;

import java.util.HashMap;
import java.util.Map;

public class v extends WebViewClient
{
  /**
   * Static, so one handler obtained from g.xz serves every instance of this client.
   */
  private static final g gmsgHandler = (g)g.xz.kd();
  protected p rX;
  private boolean externalLinks;
  private boolean finishedNotify;
  protected boolean wG;
  private boolean loading;
  private final Map params;
  private boolean pendingJs;
  /**
   * Fixed at construction, unlike externalLinks, which B can change later.
   */
  private final boolean useIntentHandler;

  public v(p manager, Map params, boolean useIntentHandler, boolean externalLinks)
  {
    this.rX = manager;
    this.params = params;
    this.useIntentHandler = useIntentHandler;
    this.externalLinks = externalLinks;
    this.wG = false;
    this.finishedNotify = false;
    this.pendingJs = false;
  }

  // API level 11 and above use a dedicated subclass.
  public static v a(p manager, Map params, boolean useIntentHandler, boolean externalLinks)
  {
    if (AdUtil.rR >= Build.VERSION_CODES.HONEYCOMB)
      return new com.google.ads.util.h.b_2(manager, params, useIntentHandler, externalLinks);
    return new v(manager, params, useIntentHandler, externalLinks);
  }

  public boolean iS()
  {
    return this.loading;
  }

  public void onPageFinished(WebView view, String url)
  {
    this.loading = false;
    // Cleared after notifying, so later page loads report nothing until C(true) is called again.
    if (this.finishedNotify)
    {
      m loader = this.rX.ki();
      if (loader != null)
        loader.jV();
      else
        com.google.ads.util.c.aK("adLoader was null while trying to setFinishedLoadingHtml().");
      this.finishedNotify = false;
    }
    if (this.pendingJs)
    {
      gmsgHandler.a(view);
      this.pendingJs = false;
    }
  }

  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    this.loading = true;
  }

  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    this.loading = false;
    // Any load error clears the loading flag and reports NETWORK_ERROR to the loader if one
    // exists; a null loader is silently skipped here.
    m loader = this.rX.ki();
    if (loader != null)
      loader.a(c_2.a_2.NETWORK_ERROR);
  }

  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    try
    {
      com.google.ads.util.c.aK("shouldOverrideUrlLoading(\"" + url + "\")");
      Uri uri = Uri.parse(url);
      // URIs the shared handler recognizes are dispatched to it with the manager and params, and
      // the web view never loads them.
      if (gmsgHandler.a(uri))
      {
        gmsgHandler.a(this.rX, this.params, uri, view);
        return true;
      }
      Map extras;
      if (this.externalLinks)
      {
        // URIs that AdUtil.a accepts fall back to the default WebViewClient behavior; any other
        // URI is wrapped as an "intent" action with the URL under key "u".
        if (AdUtil.a(uri))
          return super.shouldOverrideUrlLoading(view, url);
        extras = new HashMap();
        extras.put("u", url);
        AdActivity.a(this.rX, new q("intent", extras));
        return true;
      }
      if (this.useIntentHandler)
      {
        ba adState = this.rX.kg();
        Context context = (Context)adState.zM.iH();
        com.google.ads.s urlRewriter = (com.google.ads.s)adState.zT.iH();
        Uri targetUri = uri;
        // The URI is rewritten only when the rewriter's a(uri) accepts it, using the context read
        // from the ad state.
        if (urlRewriter.a(uri))
          targetUri = urlRewriter.a(targetUri, context);
        extras = new HashMap();
        extras.put("u", targetUri.toString());
        AdActivity.a(this.rX, new q("intent", extras));
        return true;
      }
      // Returning true blocks the navigation even though nothing handled it.
      com.google.ads.util.c.aX("URL is not a GMSG and can't handle URL: " + url);
      return true;
    }
    catch (Throwable error)
    {
      // Any failure is logged and swallowed, then control reaches return true, so the web view
      // still does not load the URL.
      com.google.ads.util.c.e("An unknown error occurred in shouldOverrideUrlLoading.", error);
    }
    return true;
  }

  public void B(boolean externalLinks)
  {
    this.externalLinks = externalLinks;
  }

  public void C(boolean finishedNotify)
  {
    this.finishedNotify = finishedNotify;
  }

  public void A(boolean htmlLoaded)
  {
    this.wG = htmlLoaded;
  }

  public void D(boolean pendingJs)
  {
    this.pendingJs = pendingJs;
  }
}
