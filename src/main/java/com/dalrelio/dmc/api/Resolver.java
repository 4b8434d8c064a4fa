/*
 * Data node that also carries a string value of its own.
 */
package com.dalrelio.dmc.api;

public interface Resolver extends DataSource {

    String getValue();
}
