/*
 * Dialog click listener that builds a w task from the host's yZ.jg() and its application context,
 * then runs it on a new thread.
 */
package com.google.ads.a;

import android.content.DialogInterface;

class z
  implements DialogInterface.OnClickListener
{
  final x.a_2 za;

  z(x.a_2 host)
  {
    this.za = host;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    w task = new w(this.za.yZ.jg(), this.za.yY.getApplicationContext());
    new Thread(task).start();
  }
}
