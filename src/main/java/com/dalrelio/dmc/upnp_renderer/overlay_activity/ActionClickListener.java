/*
 * Click listener that forwards every click, from whichever view it is attached to, to the bound
 * MediaTitleBar's onSendClicked.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	final MediaTitleBar target;

    ActionClickListener(MediaTitleBar mediaTitleBar) {
        this.target = mediaTitleBar;
    }
	@Override
	public void onClick(View view) {
		target.onSendClicked();
	}

}
