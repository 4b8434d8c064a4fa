/*
 * Tree of nodes looked up by path, index string or name, whose children can be listed or counted.
 */
package com.dalrelio.dmc.api;

import java.util.ArrayList;

public interface DataSource {

    Resolver getNode(String path);

    Resolver getNodeAt(String indices, int pos);

    Resolver getNodeByName(String name);

    ArrayList listChildren(String path);

    int countChildren(String path);
}
