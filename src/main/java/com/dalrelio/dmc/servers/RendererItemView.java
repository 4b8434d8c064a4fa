/*
 * Wraps one renderer identity in a list row. A full-width DeviceRowView with the generic renderer
 * icon takes the identity's id as its key, its label as title and its description as subtitle, and
 * is then bound to the identity. The row always reports the play action view type and is always
 * selectable.
 */
package com.dalrelio.dmc.servers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.DeviceRowView;
import com.dalrelio.dmc.api.Identity;

public class RendererItemView extends LinearLayout implements ListRow {
  private final DeviceRowView iconView;
  private final Identity device;

  public RendererItemView(Context context, Identity identity) {
    super(context);
    iconView = new DeviceRowView(context, R.drawable.raw_dmr_generic_icon);
    addView(iconView, new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    device = identity;
    iconView.setKey(device.getId());
    iconView.setTitle(device.getLabel());
    iconView.setSubtitle(device.getDescription());

    iconView.bindItem(device);
  }

  @Override
  public int getViewType() {
    return ListRow.VIEW_TYPE_ACTION_PLAY;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }

  @Override
  public View getView() {
    return this;
  }
}
