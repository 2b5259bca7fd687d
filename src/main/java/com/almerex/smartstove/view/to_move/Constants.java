/*
 * Defines two adjacent integer temperature values used by crono entries.
 */
package com.almerex.smartstove.view.to_move;

public class Constants {
    public static final int CRONO_UNAVAILABLE_TEMP_VALUE = 250;
    public static final int CRONO_NO_TEMP_VALUE = 249;
}
