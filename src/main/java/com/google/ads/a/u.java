package com.google.ads.a;

import android.content.Context;

public class u
{
  public static final u wY = new u(null, true);
  private com.google.ads.d yT;
  private boolean rT;
  private final boolean rU;

  private u(com.google.ads.d target, boolean fixed)
  {
    this.yT = target;
    this.rU = fixed;
  }

  public static u b(com.google.ads.d target, Context context)
  {
    return new u(com.google.ads.d.a(target, context), false);
  }

  public static u c(com.google.ads.d target)
  {
    return b(target, null);
  }

  public void A(boolean pending)
  {
    this.rT = pending;
  }

  // The target cannot be replaced on a fixed instance.
  public void d(com.google.ads.d target)
  {
    if (!this.rU)
      this.yT = target;
  }

  public boolean iS()
  {
    return this.rU;
  }

  public boolean jR()
  {
    return this.rT;
  }

  public com.google.ads.d kR()
  {
    return this.yT;
  }
}
