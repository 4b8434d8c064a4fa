package com.dalrelio.engine;

/**
 * Read-only view of a host name, a path and three numeric settings.
 */
public interface Identity { 

	public String getHostName(); 

	public String getPath(); 

	public long getFlags(); 

	public long getTimeout(); 

	public long getLimit(); 

}
