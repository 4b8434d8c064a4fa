/*
 * Horizontal row showing a playlist icon and a 14 dp name label, with two looks. The default look
 * uses the plain icon, plain background and light-gray text. The highlighted look uses the editing
 * icon, selected background and dark-gray text. setHighlighted reapplies the style only when the
 * state actually changes, and setText changes only the label.
 */
package com.dalrelio.dmc.persistent_playlists;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.CommonUtils;

public class SelectablePlaylistRowView extends LinearLayout
{
  private ImageView icon;
  private TextView label;
  /**
   * Mirrors the applied style so setHighlighted can skip redundant work.
   */
  private boolean selected;

  public SelectablePlaylistRowView(Context context)
  {
    super(context);
    setOrientation(LinearLayout.HORIZONTAL);
    setGravity(Gravity.CENTER);
    setBackgroundResource(R.drawable.cell_background_playlist);
    int margin = CommonUtils.dpToPx(6);
    this.icon = new ImageView(context);
    int iconSize = CommonUtils.dpToPx(32);
    this.icon.setAdjustViewBounds(true);
    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
    iconParams.setMargins(margin, margin, margin, margin);
    addView(this.icon, iconParams);
    this.label = new TextView(context);
    this.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    labelParams.setMargins(0, margin, margin, margin);
    addView(this.label, labelParams);
    // Sets the initial icon and text colour, which the layout code above leaves unset.
    applySelectionStyle(false);
  }

  private void applySelectionStyle(boolean selected)
  {
    this.selected = selected;
    if (this.selected)
    {
      setIconRes(R.drawable.raw_icon_playlist_editing);
      setBackgroundResource(R.drawable.cell_background_playlist_selected);
      this.label.setTextColor(Color.DKGRAY);
      return;
    }
    setIconRes(R.drawable.raw_icon_playlist_def);
    setBackgroundResource(R.drawable.cell_background_playlist);
    this.label.setTextColor(Color.LTGRAY);
  }

  private void setIconRes(int resId)
  {
    this.icon.setImageResource(resId);
  }

  public void setHighlighted(boolean highlighted)
  {
    // Skipping equal states avoids reloading drawables when recycled rows are rebound.
    if (this.selected != highlighted)
      applySelectionStyle(highlighted);
  }

  public void setText(String text)
  {
    this.label.setText(text);
  }
}
