// Stands in for the app's native UPnP library (not available here): a DIDL-Lite object (container
// or item) as the library's parser would hold it, with the lookups StreamLookup asks for.
package com.dalrelio.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DidlObject {

    // "container" or "item"
    final String element;
    final LinkedHashMap<String, String> attributes = new LinkedHashMap<>();
    final List<DidlNode> properties = new ArrayList<>();

    DidlObject(String element, String id, String parentId) {
        this.element = element;
        attributes.put("id", id);
        attributes.put("parentID", parentId);
        attributes.put("restricted", "1");
    }

    DidlNode add(String name, String value) {
        DidlNode node = new DidlNode(name, value);
        properties.add(node);
        return node;
    }

    public boolean isContainer() {
        return "container".equals(element);
    }

    public String getId() {
        return attributes.get("id");
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    // The value of the first property of that name, or null.
    public String get(String name) {
        DidlNode node = first(name);
        return node == null ? null : node.value;
    }

    public List<DidlNode> getProperties() {
        return properties;
    }

    DidlNode first(String name) {
        for (DidlNode node : properties) {
            if (node.name.equals(name)) {
                return node;
            }
        }
        return null;
    }

    // StreamLookup.findValue: "@attr" = attribute of the object, "elem@attr" = attribute of the
    // first elem, "elem" = the first elem.
    DidlNode findOne(String key) {
        int at = key.indexOf('@');
        if (at == 0) {
            String v = attributes.get(key.substring(1));
            return v == null ? null : new DidlNode(key, v);
        }
        if (at > 0) {
            DidlNode node = first(key.substring(0, at));
            return node == null ? null : node.attributeNode(key.substring(at + 1));
        }
        return first(key);
    }

    // StreamLookup.findValues: every property of that name.
    List<DidlNode> findAll(String key) {
        List<DidlNode> all = new ArrayList<>();
        for (DidlNode node : properties) {
            if (node.name.equals(key)) {
                all.add(node);
            }
        }
        return all;
    }

    // The DIDL-Lite text of this object, as the library would send it in CurrentURIMetaData.
    public String toDidl() {
        StringBuilder sb = new StringBuilder();
        sb.append("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\"")
                .append(" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"")
                .append(" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
        sb.append('<').append(element);
        appendAttributes(sb, attributes);
        sb.append('>');
        for (DidlNode node : properties) {
            sb.append('<').append(node.name);
            appendAttributes(sb, node.attributes);
            sb.append('>').append(escape(node.value)).append("</").append(node.name).append('>');
        }
        sb.append("</").append(element).append("></DIDL-Lite>");
        return sb.toString();
    }

    private static void appendAttributes(StringBuilder sb, Map<String, String> attrs) {
        for (Map.Entry<String, String> e : attrs.entrySet()) {
            sb.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue())).append('"');
        }
    }

    static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
