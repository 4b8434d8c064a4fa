package com.dalrelio.engine;

/**
 * Reports whether a connection is up and the Address it uses.
 */
public interface Connectable { 

	public boolean isConnected(); 

	public Address getAddress(); 

}
