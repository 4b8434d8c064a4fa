/*
 * Supplies HTTP connections by opening the given URL and casting the result to HttpURLConnection.
 */
package com.google.ads.a;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

class s implements r.a_2
{
  public HttpURLConnection a(URL url)
    throws IOException
  {
    return (HttpURLConnection)url.openConnection();
  }
}
