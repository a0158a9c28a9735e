/*
 * Maps tip permission to integer codes: NOT_ALLOWED is 0, ALLOWED is 1.
 */
package com.mimevo.datastructure;

public enum DriverTipAllowed {
    NOT_ALLOWED(0),
    ALLOWED(1);

    private int ordinal;

    DriverTipAllowed(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
