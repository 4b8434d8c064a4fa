/*
 * Dialog click listener that keeps an x.a_2 reference; clicking does nothing.
 */
package com.google.ads.a;

import android.content.DialogInterface;

class y
  implements DialogInterface.OnClickListener
{
  final x.a_2 za;

  y(x.a_2 host)
  {
    this.za = host;
  }

  public void onClick(DialogInterface dialog, int which)
  {
  }
}
