/*
 * Handles the metadata browse for PlaybackInitializerActivity. Each data event stores the item as
 * the activity's selection and binds it to the list adapter. Completion closes and clears the
 * activity's subscription, and on a nonzero error shows a toast and finishes the activity.
 */
package com.dalrelio.dmc.servers;

import android.widget.Toast;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.api.Callback;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.EventChannel;

class MetadataCallback extends Callback {
  final PlaybackInitializerActivity activity;

  MetadataCallback(PlaybackInitializerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleStarted(EventChannel browseSubscription) {
  }

  @Override
  public void handleWithData(EventChannel browseSubscription, DataSource item) {
    activity.selectedItem = item;
    activity.listAdapter.bindItem(activity.selectedItem);
  }

  @Override
  public void handleFinished(EventChannel browseSubscription, int error) {
    activity.browseSubscription.close();
    // Cleared so the activity no longer holds the closed subscription.
    activity.browseSubscription = null;
    if (error != 0) {
      Toast toast = Toast.makeText(activity.getApplicationContext(), R.string.alert_failed_to_browse_item_metadata, Toast.LENGTH_LONG);
      toast.show();
      activity.finish();
    }
  }
}
