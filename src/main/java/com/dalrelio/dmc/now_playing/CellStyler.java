/*
 * Abstract factory for renderer row views, each styled by its position among count rows.
 */
package com.dalrelio.dmc.now_playing;

abstract class CellStyler
{
  public abstract RendererItemView createView();
  
  public abstract void style(RendererItemView itemView, int position, int count);
}
