/*
 * Click handler for the VLC player's error dialog; it keeps the player reference and does nothing
 * on click.
 */
package com.dalrelio.dmc.upnp_renderer.vlc;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final VlcPlayer player;

    DialogClickListener(VlcPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
