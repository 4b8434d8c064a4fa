/*
 * Builds the full-screen panel that lists renderers to send the current media to, and reports the
 * user's choice through PlayerCallbacks. The constructor lays out a fixed-height title bar above a
 * list block that takes the remaining height. It wires the list to an OtherItemsAdapter driven by
 * a DeviceListAdapter row binder. A row click goes from DeviceClickListener to onItemSelected,
 * which passes the row's key to onRendererSelected. As an OverlayControl it is shown and hidden by
 * PlayerOverlayView, and both accepts and bind report a dismissal. release nulls the adapter, so
 * it is meant to be called once, as the panel is discarded.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.dmc.common.ContentListAdapter;
import com.dalrelio.dmc.common.DeviceRowView;
import com.dalrelio.dmc.common.OtherItemsAdapter;
import com.dalrelio.dmc.common.RowBinder;

public class DeviceListPanel extends LinearLayout implements OverlayControl {

	/**
	 * Receives dismissal and renderer selection; every use is guarded by a null check.
	 */
	private final PlayerCallbacks callbacks;
	/**
	 * Package-visible so DeviceListAdapter can build rows with it.
	 */
	Context context;
	private TextView titleView;
	private ListView listView;
	private ContentListAdapter listAdapter;

	public DeviceListPanel(Context context, PlayerCallbacks pCallbacks) {
		super(context);
		this.context = context;
		Preconditions.checkNotNull(pCallbacks);
		callbacks = pCallbacks;

		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);

		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.CENTER);
		// A 12 dp margin on every side inside the parent FrameLayout keeps the panel inset from
		// the screen edges.
		int margin = CommonUtils.dpToPx(12);
		lParams.setMargins(margin, margin, margin, margin);
		setLayoutParams(lParams);

		int padding = CommonUtils.dpToPx(10);

		// Title bar
		LinearLayout titleBar = new LinearLayout(context);
		titleBar.setOrientation(VERTICAL);
		titleBar.setGravity(Gravity.CENTER);
		titleBar.setBackgroundResource(R.drawable.back1_cell_top);
		LinearLayout.LayoutParams lParams2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(40));
		// Weight 0 keeps the title bar at its fixed 40 dp, while the list block below, with weight
		// 1, takes all remaining height.
		lParams2.weight = 0f;
		addView(titleBar, lParams2);

		titleView = new TextView(context);
		titleView.setText(R.string.btn_send_to_external_player);
		LinearLayout.LayoutParams lParams2b = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleBar.addView(titleView, lParams2b);

		// Block
		LinearLayout block2 = new LinearLayout(context);
		block2.setBackgroundResource(R.drawable.back1_cell_bottom);
		LinearLayout.LayoutParams lParams4 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lParams4.weight = 1f;
		addView(block2, lParams4);

		// Device list
		listView = new ListView(context);
		// A transparent cache color hint lets the block's background drawable show through while
		// the list scrolls.
		listView.setCacheColorHint(0);
		listView.setPadding(padding, padding, padding, CommonUtils.dpToPx(6));
		block2.addView(listView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// adapterListener is a field initializer, so Java runs it before this constructor body and
		// it is already set here.
		listAdapter = new OtherItemsAdapter(adapterListener);
		listView.setAdapter(listAdapter);
		listView.setDividerHeight(0);

		// The selector is drawn above the rows, so the pressed highlight stays visible over the
		// rows' own content.
		listView.setDrawSelectorOnTop(true);
		listView.setSelector(R.drawable.back1_cell_list_selector);
		listView.setOnItemClickListener(new DeviceClickListener(this));

	}

	/**
	 * Initialized before the constructor body runs, even though it is declared after the
	 * constructor.
	 */
	private final RowBinder adapterListener = new DeviceListAdapter(this);

	/**
	 * The cast relies on each row being a DeviceRowView, which is what DeviceListAdapter creates.
	 */
	protected void onItemSelected(View view) {
		Preconditions.checkTrue(view instanceof DeviceRowView);
		DeviceRowView cView = (DeviceRowView) view;
		if (callbacks != null) {
			callbacks.onRendererSelected(cView.getKey());
		}
	}

	// ------- OverlayControl -------

	@Override
	public void show() {
		super.setVisibility(View.VISIBLE);
	}

	@Override
	public void hide() {
		super.setVisibility(View.GONE);
	}

	@Override
	public boolean accepts(PlayerOverlayView overlay) {
		if (callbacks != null) {
			callbacks.onDismissed();
		}

		return true;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void bind(PlayerOverlayView overlay) {
		if (callbacks != null) {
			callbacks.onDismissed();
		}
	}

	/**
	 * Detaches the adapter from the list before releasing it, so the list stops reading from it;
	 * listAdapter is null afterwards.
	 */
	public void release() {
		listView.setAdapter(null);
		listAdapter.release();
		listAdapter = null;
	}

}
