/*
 * Hosts one screen of a navigation stack picked by a model id from the starting intent. onCreate
 * reads the id, binds the toolbar views and calls loadController, which gets the app-wide NavStack
 * for that id, has it build a ScreenController and lets the controller fill the content holder.
 * That controller is the shared state every lifecycle and menu callback forwards to, and each
 * callback allows it to be null. A back press steps the NavStack back and rebuilds the controller,
 * while refresh only trims forward history and redraws the toolbar.
 */
package com.dalrelio.dmc.common;

import static com.dalrelio.debug.Preconditions.checkNotNull;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.DMCApplication;

public class ABActivity extends ArkmcActivity {

	public final static String MODEL_EXTRA = "model";

	/*
	 * Used for starting this Activity.
	 */
	public static void putModel(Intent intent, String modelId) {
		// Both arguments must be non-null; onCreate reads the id back under MODEL_EXTRA and fails
		// its check when it is missing.
		checkNotNull(intent);
		checkNotNull(modelId);
		intent.putExtra(MODEL_EXTRA, modelId);
	}

	/**
	 * Key into the app state's navigation stacks, set once in onCreate and used by every lookup.
	 */
	String modelId = null;
	/**
	 * Null before the first load, after onDestroy, or when loadController fails, hence the null
	 * checks in the callbacks.
	 */
	ScreenController controller = null;
	
	private LinearLayout toolbar = null;
	private ABPathBarView pathBar = null;
	private ImageButton reloadButton = null;
	private FrameLayout contentHolder = null;
	
	private ABPathBarView.PathSelectListener pathListener = new PathBarListener(this);
	
	/**
	 * Needs a non-null controller. With no back step the path bar becomes INVISIBLE and keeps its
	 * space, while the reload button collapses with GONE; the whole toolbar is hidden only when
	 * neither is available.
	 */
	private void updateViews(NavStack navigation) {
		
		boolean hasBackButton = controller.canGoBack();
		boolean hasReload = controller.canRefresh();

		if (hasBackButton) {
			pathBar.bind(navigation);
			pathBar.setVisibility(View.VISIBLE);
		} else {
			pathBar.setVisibility(View.INVISIBLE);
		}
		
		reloadButton.setVisibility(hasReload ? View.VISIBLE : View.GONE);
		toolbar.setVisibility(hasBackButton || hasReload ? View.VISIBLE : View.GONE);
	}
	

	@Override
	public boolean dispatchKeyEvent(KeyEvent key) {
		if (key.getKeyCode() == KeyEvent.KEYCODE_BACK) {
		    NavStack navigation = DMCApplication.getAppState().getNavigation(modelId);
		    // At the stack's first entry the key goes to the platform, whose default handling
		    // finishes the activity.
		    if (navigation.getCurrentIndex() == 0) {
		        return super.dispatchKeyEvent(key);
		    }
		    // Both down and up events are consumed, but only the down event moves back, so one
		    // press goes back one step.
		    if (key.getAction() == KeyEvent.ACTION_DOWN) {
				navigation.goBack();
				loadController();
	        }
		    return true;
		}
		return super.dispatchKeyEvent(key);
	}
		
	public void loadController() {
		
		try {
		    NavStack navigation = DMCApplication.getAppState().getNavigation(modelId);

		    // The old controller is destroyed before its replacement is created, so only one is
		    // live at a time.
		    if (controller != null) {
		    	controller.onDestroy();
		    	controller = null;
		    }
		    controller = navigation.createController();
			controller.setActivity(this);			
			controller.setNavigation(navigation);
			
			// Runs after the new controller is set, since the toolbar state comes from its
			// canGoBack and canRefresh.
			updateViews(navigation);
			// Cleared before populate so the new screen's views are not added on top of the
			// previous one.
			contentHolder.removeAllViews();

			controller.populate(contentHolder);
			
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}

	/**
	 * Drops forward history and redraws the toolbar; the controller and its content stay as they
	 * are.
	 */
	public void refresh() {
		NavStack navigation = DMCApplication.getAppState().getNavigation(modelId);
		navigation.clearForward();
		updateViews(navigation);		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/*
	 * Forward context menu selection to the controller
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return controller == null ? false : controller.onMenuItemSelected(item);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Goes through initDelegate because the base class's onCreate fails its check; the empty
		// tag means the delegate tracks no page on resume.
		super.initDelegate(savedInstanceState, "");

		modelId = getIntent().getStringExtra(MODEL_EXTRA);
		checkNotNull(modelId);

		setContentView(R.layout.activity_ab);

		this.toolbar = (LinearLayout) findViewById(R.id.ab_activity_toolbar);
		this.pathBar = (ABPathBarView) findViewById(R.id.ab_activity_path_bar);
		this.reloadButton = (ImageButton) findViewById(R.id.ab_activity_toolbar_reload_btn);
		this.contentHolder = (FrameLayout) findViewById(R.id.ab_activity_holder_layout);

		ImageButton reloadBtn = (ImageButton) findViewById(R.id.ab_activity_toolbar_reload_btn);
		reloadBtn.setOnClickListener(new ActionClickListener(this));

		this.pathBar.setListener(pathListener);

		// Runs last, after every view field is set, since updateViews and populate use them.
		loadController();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The controller decides whether a menu is built; the super call and buildContextMenu run
		// only when it returns true.
		if (controller != null) { 
			boolean shouldBuild = controller.handleContextMenu(menu, v, menuInfo);
			if (shouldBuild) {
				super.onCreateContextMenu(menu, v, menuInfo);
				controller.buildContextMenu(menu, v, menuInfo);
			}
		}		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The field is cleared after teardown so any later callback sees null.
		if (controller != null) {
			controller.onDestroy();
		}
		controller = null;		
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (controller != null) {
			controller.onPause();
		}
	}

	/*
	 * Called when the activity was stopped
	 * and is about to be started again
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (controller != null) {
			controller.onRestart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (controller != null) {
			controller.onResume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (controller != null) {
			controller.onStart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (controller != null) {
			controller.onActivityStop();
		}
	}

}
