// Stands in for the app's native UPnP library (not available here): a control point
// (ServiceSession) on a stack, with its discovery listeners (EventRelay bindings).
package com.dalrelio.standin;

import java.util.LinkedHashSet;
import java.util.Set;

final class ControlPoint {

    final Stack stack;
    final Set<Long> relays = new LinkedHashSet<>();

    ControlPoint(Stack stack) {
        this.stack = stack;
    }
}
