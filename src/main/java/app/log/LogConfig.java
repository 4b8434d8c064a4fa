/*
 * Holds a logging tag and a debug switch as compile-time constants that the compiler inlines into
 * each class using them.
 */
package app.log;

public class LogConfig {
    public static final String TAG = "Arkmc";

    public static final boolean DEBUG = true;
}
