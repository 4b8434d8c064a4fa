// Stands in for the app's native UPnP library (not available here): one UPnP stack (ip, port,
// user agent) on the in-memory network.
package com.dalrelio.standin;

public final class Stack {

    final String ip;
    final String port;
    final String userAgent;
    // true for a stack that hosts devices (ServiceUri), false for a control point only (DeviceUri)
    final boolean hosting;

    Stack(String ip, String port, String userAgent, boolean hosting) {
        this.ip = ip;
        this.port = port;
        this.userAgent = userAgent;
        this.hosting = hosting;
    }

    public String getPort() {
        return port;
    }
}
