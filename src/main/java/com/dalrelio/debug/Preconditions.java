package com.dalrelio.debug;

/**
 * Precondition checks. In this build the checks do nothing.
 */
public class Preconditions {

    public static void checkTrue(boolean assertTrue) {
    }

    /**
     * Never throws; a null reference passes unnoticed.
     */
    public static void checkNotNull(Object reference) {
        checkTrue(reference != null);
    }
}
