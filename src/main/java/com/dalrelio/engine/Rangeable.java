package com.dalrelio.engine;

/**
 * Matches items and reports a range as two long bounds.
 */
public interface Rangeable { 

	public boolean matches(DescribedItem c); 

	public long getRangeMin(); 

	public long getRangeMax(); 

}
