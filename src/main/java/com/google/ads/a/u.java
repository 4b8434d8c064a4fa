/*
 * Holds a target of type com.google.ads.d plus a pending flag. The shared instance wY is fixed and
 * has a null target, so d never sets a target on it. Instances built by b or c are not fixed, so d
 * can replace their target.
 */
package com.google.ads.a;

import android.content.Context;

public class u
{
  public static final u wY = new u(null, true);
  private com.google.ads.d target;
  private boolean pending;
  private final boolean fixed;

  private u(com.google.ads.d target, boolean fixed)
  {
    this.target = target;
    this.fixed = fixed;
  }

  public static u b(com.google.ads.d target, Context context)
  {
    return new u(com.google.ads.d.a(target, context), false);
  }

  public static u c(com.google.ads.d target)
  {
    // Delegates to b with a null context.
    return b(target, null);
  }

  public void A(boolean pending)
  {
    this.pending = pending;
  }

  // The target cannot be replaced on a fixed instance.
  public void d(com.google.ads.d target)
  {
    if (!this.fixed)
      this.target = target;
  }

  public boolean iS()
  {
    return this.fixed;
  }

  public boolean jR()
  {
    return this.pending;
  }

  public com.google.ads.d kR()
  {
    return this.target;
  }
}
