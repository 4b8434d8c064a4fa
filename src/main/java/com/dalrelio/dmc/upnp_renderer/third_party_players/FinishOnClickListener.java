/*
 * Dialog button handler that finishes the given ThirdPartyPlayerActivity for any button, and that
 * activity's finish also detaches its playback session.
 */
package com.dalrelio.dmc.upnp_renderer.third_party_players;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener
{
    final ThirdPartyPlayerActivity activity;

    FinishOnClickListener(ThirdPartyPlayerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
