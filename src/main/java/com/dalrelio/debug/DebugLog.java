/*
 * Debug helpers for this package: a fixed log tag, a banner formatter for log lines, and two check
 * methods that throw when a reference is null or a condition is false.
 */
package com.dalrelio.debug;

import android.os.Handler;

public class DebugLog {

    private static Handler alertHandler = null;

    static String getTag() {
        return "ErrorHandling";
    }

    /**
     * Puts 40 '#' on each side of the text, with one space on each side of it; e.g. "Hi" gives 40
     * hashes, " Hi ", 40 hashes, while null gives 80 hashes with no spaces.
     */
    static String formatBanner(String text) {
        String result = new String();
        for (int i = 0; i < 40; i++) {
            result += "#";
        }
        if (text != null) {
            result += " " + text + " ";
        }
        for (int i = 0; i < 40; i++) {
            result += "#";
        }
        return result;
    }

    public static void checkNotNullOrThrow(Object reference) {
        if (reference == null) {
            // Throws a bare checked Exception with no message, undeclared, through sneakyThrow;
            // the throw keyword only satisfies the compiler, since sneakyThrow never returns.
            throw DebugLog.<RuntimeException>sneakyThrow(new Exception());
        }
    }

    public static void checkState(boolean assertTrue) {
        if (!assertTrue) {
            throw DebugLog.<RuntimeException>sneakyThrow(new Exception());
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void traceMessage(String message) {
    }

    private static void onPrivateHook() {
    }

    public static void onDebugStart() {
    }

    public static void onDebugStop() {
    }
}
