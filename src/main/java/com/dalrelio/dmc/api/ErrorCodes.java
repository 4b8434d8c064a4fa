/*
 * Numeric result codes, with zero meaning no error.
 */
package com.dalrelio.dmc.api;

public interface ErrorCodes {

    final static long NO_ERROR = 0L;
    final static long ERROR_602 = 602L;
    final static long ERROR_501 = 501L;
    final static long ERROR_701 = 701L;
}
