// Stands in for the app's native UPnP library (not available here): one property of a DIDL-Lite
// object (an element such as dc:title or res with its value and attributes), or one attribute.
package com.dalrelio.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DidlNode {

    final String name;
    final String value;
    final LinkedHashMap<String, String> attributes = new LinkedHashMap<>();

    DidlNode(String name, String value) {
        this.name = name;
        this.value = value;
    }

    DidlNode attribute(String attrName, String attrValue) {
        attributes.put(attrName, attrValue);
        return this;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    // An attribute of this node as a node of its own ("@attr", or "name@attr" with this node's name).
    DidlNode attributeNode(String attrName) {
        String v = attributes.get(attrName);
        return v == null ? null : new DidlNode("@" + attrName, v);
    }

    // StreamLookup on a property node: "@attr" and "<own name>@attr" read its attributes,
    // "<own name>" is the node itself.
    DidlNode findOne(String key) {
        int at = key.indexOf('@');
        if (at >= 0) {
            String elem = key.substring(0, at);
            if (elem.length() == 0 || elem.equals(name)) {
                return attributeNode(key.substring(at + 1));
            }
            return null;
        }
        return key.equals(name) ? this : null;
    }

    List<DidlNode> findAll(String key) {
        List<DidlNode> all = new ArrayList<>();
        if (key.equals(name)) {
            all.add(this);
        }
        return all;
    }
}
