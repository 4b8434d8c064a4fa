/*
 * Contract for objects that free the resources they hold through release().
 */
package com.dalrelio.imagecache;

public interface Releasable {

    void release();
}
