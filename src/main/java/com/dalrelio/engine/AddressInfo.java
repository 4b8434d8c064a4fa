/*
 * Read-only contract of nineteen getters that Address implements with native calls. Eighteen
 * return String, and getIcons returns a TrackInfo array.
 */
package com.dalrelio.engine;

public interface AddressInfo {

	public String getId(); 

	public String getLabel(); 

	public String getDescription(); 

	public String getQuery(); 

	public String getFragment(); 

	/**
	 * This is the only member that does not return a String.
	 */
	public TrackInfo[] getIcons(); 

	public String getZone(); 

	public String getLevel(); 

	public String getScheme(); 

	public String getPort(); 

	public String getRegion(); 

	public String getFormat(); 

	public String getUuid(); 

	public String getRawPath(); 

	public String getHost(); 

	public String getLocale(); 

	public String getCodec(); 

	public String getProfile(); 

	public String getSource(); 

}
