// Stands in for the app's native UPnP library (not available here): a device on the in-memory
// network with its description (UDN, friendly name, a line of description, no icons).
package com.dalrelio.standin;

public abstract class NetDevice {

    final String udn;
    String name;
    final String description;
    final Stack stack;
    // the handle of the Device / ContentItem wrapper
    final long handle;
    // the handles of its StatusReader and Address wrappers
    final long statusHandle;
    final long addressHandle;

    NetDevice(String udn, String name, String description, Stack stack) {
        this.udn = udn;
        this.name = name;
        this.description = description;
        this.stack = stack;
        handle = StandInNetwork.newHandle(this);
        statusHandle = StandInNetwork.newHandle(this);
        addressHandle = StandInNetwork.newHandle(this);
    }

    public String getUdn() {
        return udn;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public long getHandle() {
        return handle;
    }
}
