/*
 * Builds the bar across the top of the player overlay that shows the media title and a send
 * button. The title is pulled from an OverlayListener whenever the bar is shown, or when the
 * listener changes while the bar is visible. With no listener the title is blank, and a null title
 * shows as "Untitled". The send button's click listener is handed this bar, and onSendClicked asks
 * the listener to open the device list. The bar starts hidden, so it appears only after show is
 * called.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.CommonUtils;

public class MediaTitleBar extends LinearLayout {
	private TextView titleView;
	private Button sendButton;
	private OverlayListener listener;

	public MediaTitleBar(Context context) {
		super(context);
		hide();

		setOrientation(HORIZONTAL);
		setGravity(Gravity.TOP | Gravity.CENTER);
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.CENTER);
		int margin = CommonUtils.dpToPx(6);
		lParams.setMargins(margin, margin, margin, margin);
		setLayoutParams(lParams);

		// Background/padding
		setBackgroundResource(R.drawable.back1_cell_single);
		int padding = CommonUtils.dpToPx(10);
		super.setPadding(padding, padding, padding, padding);

		// Title text
		LinearLayout titleHolder = new LinearLayout(context);
		titleHolder.setOrientation(VERTICAL);
		titleHolder.setGravity(Gravity.TOP | Gravity.CENTER);
		// The 6 dp right padding is the gap between the title text and the send button.
		titleHolder
				.setPadding(0, 0, CommonUtils.dpToPx(6), 0);
		LinearLayout.LayoutParams lParams2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the title take all width the send button does not use, which pushes the
		// button to the right edge.
		lParams2.weight = 1f;
		addView(titleHolder, lParams2);

		titleView = new TextView(context);
		LinearLayout.LayoutParams lParams2b = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleHolder.addView(titleView, lParams2b);

		// Send Button
		sendButton = new Button(context);
		sendButton.setBackgroundResource(R.drawable.button_custom_style_1);
		padding = CommonUtils.dpToPx(8);
		sendButton.setPadding(padding, padding, padding, padding);
		sendButton.setText(R.string.btn_send_to_external_player);
		sendButton.setTextColor(Color.WHITE);
		sendButton.setOnClickListener(new ActionClickListener(this));

		LinearLayout.LayoutParams lParams3 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(sendButton, lParams3);

		refreshIfShown();
	}

	public void setListener(OverlayListener listener) {
		this.listener = listener;
		// Refreshes the title at once if the bar is visible; otherwise the new listener is read on
		// the next show.
		refreshIfShown();
	}

	public void show() {
		// The title is set before the bar becomes visible, so it appears with the current item's
		// text.
		updateTitle();
		super.setVisibility(View.VISIBLE);
	}

	public void hide() {
		super.setVisibility(View.GONE);
	}

	@Override
	public boolean isShown() {
		return super.isShown();
	}

	protected void refreshIfShown() {
		if (isShown()) {
			updateTitle();
		}
	}

	/**
	 * Queries the listener on every call instead of caching, so the title follows whatever item
	 * the session holds at that moment.
	 */
	protected void updateTitle() {
		if (listener == null) {
			clearTitle();
			return;
		}
		String newTitle = listener.getTitle();
		if (newTitle == null) {
			newTitle = "Untitled";
		}
		titleView.setText(newTitle);
	}

	protected void clearTitle() { titleView.setText(""); }

	/**
	 * Does nothing until a listener has been set.
	 */
	public void onSendClicked() {
		if (listener != null) {
			listener.showDeviceList();
		}
	}

}
