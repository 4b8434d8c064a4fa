/*
 * Contract of six string accessors, one of them taking a key, which Endpoint implements.
 */
package com.dalrelio.engine;

public interface EndpointInfo { 

	public String getRef(); 

	public String getFile(); 

	public String getHost(); 

	public String getPort(); 

	public String getProtocol(); 

	public String resolveHeader(String key); 

}
