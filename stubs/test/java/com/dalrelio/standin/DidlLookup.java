// Stands in for the app's native UPnP library (not available here): the result of a StreamLookup
// (one node for TypedValue, all nodes of a name for ServiceList).
package com.dalrelio.standin;

import java.util.List;

final class DidlLookup {

    final String name;
    final List<DidlNode> nodes;

    DidlLookup(String name, List<DidlNode> nodes) {
        this.name = name;
        this.nodes = nodes;
    }
}
