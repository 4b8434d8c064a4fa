package com.dalrelio.engine;

public abstract class Observer {

	public void onEnter(ServiceSession stream, PredicateFilter entity) {
	}

	public void onEnter(ServiceSession stream, FlagSet entity) {
	}

    public void onEnter(ServiceSession stream, Device item) {
	}

	public void onLeave(ServiceSession stream, Device item) {
	}

    public void onEnter(ServiceSession stream, ContentItem item) {
	}

	public void onLeave(ServiceSession stream, ContentItem item) {
	}

	public void onUpdate(ServiceSession stream, Device item) {
	}

	public void onUpdate(ServiceSession stream, ContentItem item) {
	}

}
