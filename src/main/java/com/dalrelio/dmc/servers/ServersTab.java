/*
 * Navigation stack for the servers tab that starts in server list mode and builds a screen
 * controller for whichever mode is current.
 */
package com.dalrelio.dmc.servers;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.common.NavStack;
import com.dalrelio.dmc.common.ScreenController;
import com.dalrelio.debug.Preconditions;

public class ServersTab extends NavStack {

	public static final int MODE_SERVER_LIST = 0;
	public static final int MODE_SERVER_BROWSE = 1;

	public ServersTab() {
		super(MODE_SERVER_LIST, DMCApplication.getInstance().getString(R.string.tab_servers), null);
	}

	@Override
	public ScreenController createController() {
		ScreenController sc;
		// List mode gives the server list screen and browse mode gives ServerBrowser; any other id
		// trips the precondition and yields null.
		switch(getCurrent().getId()) {
		case MODE_SERVER_LIST:
			sc = new ServersListFragment();
			break;
		case MODE_SERVER_BROWSE:
			sc = new ServerBrowser();
			break;
		default:
			sc = null;
			Preconditions.checkTrue(false);
		}
		return sc;
	}
}
