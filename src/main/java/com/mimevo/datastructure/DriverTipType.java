/*
 * getOrdinal returns the assigned code (VALUE 1, PERCENTAGE 2), not Enum.ordinal().
 */
package com.mimevo.datastructure;

public enum DriverTipType {
    PERCENTAGE(2),
    VALUE(1);

    private int ordinal;

    DriverTipType(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }

}
