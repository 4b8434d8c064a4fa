package com.dalrelio.engine;

/**
 * All callbacks are empty by default, so a subclass overrides only the events it needs.
 */
public abstract class DeviceListener {

	// The device changed (its service instances were added or removed).
	public void onDeviceChanged(Device device) {
	}

	// An item was opened on the device: service is the instance that plays it.
	public void onItemOpened(Device device, Element2 service, NativeObject context) {
	}

	// Opening an item on the device failed.
	public void onOpenFailed(Device device, NativeObject context) {
	}
}
