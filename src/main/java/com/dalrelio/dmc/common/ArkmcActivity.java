/*
 * Base activity that forwards pause, resume, start and stop to an ActivityDelegate after the
 * platform's own handling. Subclasses must call initDelegate from their onCreate instead of
 * super.onCreate, because this class's onCreate fails its check and the delegate would otherwise
 * stay null.
 */
package com.dalrelio.dmc.common;

import static com.dalrelio.debug.Preconditions.checkTrue;

import android.app.Activity;
import android.os.Bundle;

public class ArkmcActivity extends Activity {

	private ActivityDelegate delegate = null;

	protected void initDelegate(Bundle savedInstanceState, String tag) {
		// Calls Activity.onCreate directly, passing over this class's failing override.
		super.onCreate(savedInstanceState);
		this.delegate = new ActivityDelegate(this, tag);
		getDelegate().onCreate(savedInstanceState);
	}

	public ActivityDelegate getDelegate() {
		return delegate;
	}

	// Not Allowed here.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		checkTrue(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getDelegate().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getDelegate().onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		getDelegate().onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		getDelegate().onStop();
	}
}
