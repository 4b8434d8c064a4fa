/*
 * Holds compile-time constants for feature switches and numeric limits. They are static final
 * primitives, so the compiler copies their values into every class that reads them, and those
 * classes must be recompiled after a value changes.
 */
package com.dalrelio.config;

public final class FeatureFlags {
    public static final boolean VERIFY_HOSTS = true;

    public static final boolean STRICT_MODE = false;

    public static final boolean ENABLE_LOG = true;

    public static final boolean USE_TLS = false;

    public static final boolean USE_PROXY = false;

    public static final boolean ENABLE_CACHE = false;

    public static final long TIMEOUT_MS = 2813;

    public static final long MAX_CONNECTIONS = 3564;

    public static final long BUFFER_SIZE = 751;

    public static final boolean ALLOW_REDIRECTS = false;
}
