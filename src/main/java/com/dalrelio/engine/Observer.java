/*
 * Abstract base of empty hooks for entities that enter, leave or update within a ServiceSession.
 * The compiler picks the overload that runs from the declared type of the entity argument, so
 * subclasses must override each variant they care about.
 */
package com.dalrelio.engine;

public abstract class Observer {

	public void onEnter(ServiceSession session, PredicateFilter entity) {
	}

	public void onEnter(ServiceSession session, FlagSet entity) {
	}

    public void onEnter(ServiceSession session, Device item) {
	}

	public void onLeave(ServiceSession session, Device item) {
	}

    public void onEnter(ServiceSession session, ContentItem item) {
	}

	public void onLeave(ServiceSession session, ContentItem item) {
	}

	public void onUpdate(ServiceSession session, Device item) {
	}

	public void onUpdate(ServiceSession session, ContentItem item) {
	}

}
