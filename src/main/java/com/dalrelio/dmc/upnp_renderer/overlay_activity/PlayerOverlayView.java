/*
 * Full-screen frame that stacks the player's overlay layers: a centered indeterminate progress
 * bar, the playback controls, the media title bar, and a panel while one is shown.
 * PlayerGestureListener reads currentPanel, controlsView and playSessionId directly to act on
 * taps. showPanel hides the controls and title bar and adds the panel's view on top. hidePanel
 * removes the panel but leaves the controls hidden, so callers restore them with
 * setControlsVisible.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dalrelio.debug.Preconditions;

public class PlayerOverlayView extends FrameLayout {
	GestureDetector gestureDetector = null;
	View.OnTouchListener touchListener = new GestureTouchListener(this);
	final GestureDetector.SimpleOnGestureListener gestureListener = new PlayerGestureListener(this);
	final long playSessionId;
	final Context context;

	private final MediaTitleBar titleBar;
	private final ProgressBar progressBar;
	final PlaybackControlView controlsView;
	OverlayControl currentPanel;

	public PlayerOverlayView(Context context, long playSessionId) {
		super(context);
		this.context = context;
		this.playSessionId = playSessionId;
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setOnTouchListener(touchListener);

		// Progress
		progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		// Stays hidden until setProgressVisible(true).
		progressBar.setVisibility(View.GONE);
		FrameLayout.LayoutParams lParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lParams2.gravity = Gravity.CENTER;
		addView(progressBar, lParams2);

		// Controls
		controlsView = new PlaybackControlView(context);
		addView(controlsView);

		// Title bar
		titleBar = new MediaTitleBar(context);
		// Added after the controls, so it draws above them; a panel added later draws above both.
		addView(titleBar);
	}

	final void applyControlsVisibility(boolean visible) {
		if (visible) {
			if (controlsView != null) {
				controlsView.show();
			}
			if (titleBar != null) {
				titleBar.show();
			}
		} else {
			if (controlsView != null) {
				controlsView.hide();
			}
			if (titleBar != null) {
				titleBar.hide();
			}
		}
	}

	public void setTitleListener(OverlayListener listener) {
		titleBar.setListener(listener);
	}

	public void showPanel(OverlayControl panel) {
		// Hide overlay and controls
		titleBar.hide();
		controlsView.hide();

		// Show panel
		Preconditions.checkNotNull(panel);
		currentPanel = panel;
		// The panel's view goes last in child order, so it draws above the controls and the title
		// bar.
		addView(currentPanel.getView());
		currentPanel.show();
	}

	public void setControlsSource(PlaybackControls controls) {
		controlsView.setControls(controls);
	}

	public void setControlsVisible(boolean visible) {
		applyControlsVisibility(visible);
	}

	public boolean hasPanel() {
		return currentPanel != null;
	}

	/**
	 * The controls stay hidden after the panel is removed; PlayerCallbacksImpl.onDismissed shows
	 * them again.
	 */
	public void hidePanel() {
		if (currentPanel != null) {
			currentPanel.hide();
			removeView(currentPanel.getView());
			currentPanel = null;
		}
	}

	public void release() {
		if (controlsView != null) {
			controlsView.detach();
		}
	}

	public void setProgressVisible(boolean visible) {
		progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
