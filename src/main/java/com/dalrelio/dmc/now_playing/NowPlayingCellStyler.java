/*
 * Creates renderer row views and picks each row's background by its place in the list, so a lone
 * row, the first, the last and the middle rows each get their own cell drawable.
 */
package com.dalrelio.dmc.now_playing;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.Preconditions;

class NowPlayingCellStyler
  extends CellStyler
{
  final NowPlayingActivity activity;
  
  NowPlayingCellStyler(NowPlayingActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public RendererItemView createView()
  {
    return new RendererItemView(this.activity);
  }
  
  @Override
  public void style(RendererItemView itemView, int position, int count)
  {
    // Requires a non-empty list and a position inside it; with count 3, position 0 gets the top
    // cell, 1 the middle cell and 2 the bottom cell.
    Preconditions.checkTrue((count > 0) && (position < count));
    if (count == 1) {
      itemView.setBackgroundResource(R.drawable.back1_cell_single);
    } else if (position == 0) {
      itemView.setBackgroundResource(R.drawable.back1_cell_top);
    } else if (position == count - 1) {
      itemView.setBackgroundResource(R.drawable.back1_cell_bottom);
    } else {
      itemView.setBackgroundResource(R.drawable.back1_cell_mid);
    }
  }
}
