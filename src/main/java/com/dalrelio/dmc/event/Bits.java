/*
 * Static helpers for setting or clearing bit flags and for equality that tolerates null.
 */
package com.dalrelio.dmc.event;

public class Bits {

    public static int mask(int field, int mask, boolean enabled) {
        if (enabled) {
            field |= mask;
        } else {
            field &= ~mask;
        }
        return field;
    }

    public static boolean equal(Object obj1, Object obj2) {
        boolean isnull1 = obj1 == null;
        boolean isnull2 = obj2 == null;
        // Two nulls count as equal and a single null as unequal; otherwise obj1.equals decides.
        return (isnull1 || isnull2)?
                (isnull1 && isnull2): obj1.equals(obj2);
    }
}
