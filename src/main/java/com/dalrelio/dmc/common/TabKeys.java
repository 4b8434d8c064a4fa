/*
 * Holds the "tabId" key string and the default tab id, 1.
 */
package com.dalrelio.dmc.common;

public final class TabKeys 
{
	public static final String tabIdKey = "tabId";

	public static final int defaultTabId = 1;
}
