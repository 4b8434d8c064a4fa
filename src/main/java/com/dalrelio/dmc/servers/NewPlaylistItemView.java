/*
 * Builds a horizontal list row with a fixed playlist icon and an add-to-playlist label, and
 * reports the playlist action view type. One selected flag drives both the label colour and
 * isSelectable, so the row counts as selectable only after setHighlighted(true).
 */
package com.dalrelio.dmc.servers;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrelio.arkmc.resources.R;

public class NewPlaylistItemView extends LinearLayout implements ListRow {
  private ImageView iconView;
  private TextView labelView;
  private boolean selected;

  public NewPlaylistItemView(Context context) {
    super(context);
    setOrientation(LinearLayout.HORIZONTAL);
    setGravity(Gravity.CENTER);

    iconView = new ImageView(context);
    iconView.setImageResource(R.drawable.raw_icon_playlist_def);
    // Icon width, height and margins are raw pixel values, while the label's text size is given in
    // dip.
    LinearLayout.LayoutParams iconLP = new LinearLayout.LayoutParams(48, 48);
    iconLP.setMargins(8, 8, 8, 8);
    addView(iconView, iconLP);

    labelView = new TextView(context);
    labelView.setText(R.string.str_add_to_playlist);
    labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    labelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    LinearLayout.LayoutParams labelLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    labelLP.setMargins(0, 8, 8, 8);
    addView(labelView, labelLP);

    // Starts unhighlighted, with a dark grey label and isSelectable returning false.
    setHighlighted(false);
  }

  @Override
  public int getViewType() {
    return ListRow.VIEW_TYPE_ACTION_PLAYLIST;
  }

  @Override
  public boolean isSelectable() {
    return selected;
  }

  /**
   * Light grey text marks the highlighted state and dark grey the normal one; the same flag
   * answers isSelectable.
   */
  public void setHighlighted(boolean selected) {
    this.selected = selected;
    labelView.setTextColor(this.selected ? Color.LTGRAY : Color.DKGRAY);
  }

  @Override
  public View getView() {
    return this;
  }
}
