/*
 * Full-screen activity that shows the player overlay for one playback session, identified by the
 * id and player type in its starting intent. onCreate attaches itself to the session, wires a
 * local PlaybackController to the overlay's controls and the title bar to OverlayListenerImpl. If
 * the session no longer exists, onCreate closes the activity at once. PlayerCallbacksImpl and
 * OverlayListenerImpl use its package fields to open and close the device list panel and to swap
 * in a RemotePlaybackController. Every exit goes through finish, which detaches from the session
 * and releases the overlay and both controllers.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.Resolver;
import com.dalrelio.dmc.common.ArkmcActivity;
import com.dalrelio.dmc.common.DidlUtils;
import com.dalrelio.dmc.upnp_renderer.PlaybackManager;
import com.dalrelio.dmc.upnp_renderer.transport.PlaybackSession;

public class RendererOverlayActivity extends ArkmcActivity {

	/**
	 * Intent extra keys; putSessionExtras fills both, and onCreate requires both.
	 */
	public static final String PLAYSESSION_ID_KEY = "playsession_id";
	public static final String PLAYER_TYPE_KEY = "player_type";

	/**
	 * A missing extra reads back as -1 in onCreate and fails its precondition, so callers should
	 * start this activity with an intent filled here.
	 */
	public static void putSessionExtras(Intent intent, long sessionId, int playerType) {
		intent.putExtra(PLAYSESSION_ID_KEY, sessionId);
		intent.putExtra(PLAYER_TYPE_KEY, playerType);
	}

	final OverlayListener overlayCallbacks = new OverlayListenerImpl(this);
	PlayerCallbacks playerCallbacks = new PlayerCallbacksImpl(this);

	long playSessionId;
	int playerType;
	DeviceListPanel deviceListPanel;
	PlaybackController localController;

	PlayerOverlayView overlayView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initDelegate(savedInstanceState, "");

		// requestWindowFeature has to run before setContentView, which is called further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent startingIntent = getIntent();
		// -1 marks a missing extra, so a real session id of -1 cannot be passed.
		playSessionId = startingIntent.getLongExtra(PLAYSESSION_ID_KEY, -1);
		Preconditions.checkTrue(playSessionId != -1);

		playerType = startingIntent.getIntExtra(PLAYER_TYPE_KEY, -1);
		Preconditions.checkTrue(playerType != -1);

		PlaybackSession session = PlaybackManager.getInstance().getSession(playSessionId);
		if (session == null) {
			// Ends the activity when the session has already gone; overlayView and localController
			// then stay null, which finish checks for.
			finish();
		} else {
			overlayView = new PlayerOverlayView(this, playSessionId);
			setContentView(overlayView);

			session.attachOverlay(RendererOverlayActivity.this);

			localController = new PlaybackController(playSessionId);
			overlayView.setControlsSource(localController.getControls());
			overlayView.setTitleListener(overlayCallbacks);

			try {
				DataSource source = session.getItem();
				if (source != null) {
					Resolver classNode = source.getNodeByName("upnp:class");
					// audio items show the controls at once
					if (classNode != null && DidlUtils.getType(classNode.getValue()) == DidlUtils.TYPE_AUDIO) {
						overlayView.setControlsVisible(true);
					}
				}
			} catch (Exception ex) {
				ErrorLogger.logError(ex);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

	/**
	 * Back closes an open device list first and closes the overlay only when no list is open.
	 * Acting only on ACTION_DOWN keeps one press from doing both, while the matching ACTION_UP is
	 * still consumed.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (deviceListPanel != null) {
					playerCallbacks.onDismissed();
				} else {
					finish();
				}
			}
			handled = true;
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	@Override
	public void finish() {
		PlaybackSession session = PlaybackManager.getInstance().getSession(playSessionId);
		if (session != null) {
			session.detachOverlay(this);
		}
		if (overlayView != null) {
			overlayView.release();
		}

		if (localController != null) {
			localController.release();
		}
		if (remoteController != null) {
			remoteController.release();
		}
		super.finish();
	}

	public void closeOverlay() {
		finish();
	}

	public void showPlaybackError(int titleId, int messageId) {
		Toast.makeText(getApplicationContext(), R.string.alert_dialog_cant_play_media_message, Toast.LENGTH_LONG).show();
		finish();
	}

	/**
	 * Set by PlayerCallbacksImpl when a renderer is chosen, and null otherwise.
	 */
	RemotePlaybackController remoteController;

	/**
	 * Requires onCreate to have built the overlay; overlayView is null if the session was missing.
	 */
	public void setProgressVisible(boolean visible) {
		overlayView.setProgressVisible(visible);
	}
}
