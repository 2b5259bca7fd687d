/*
 * Maps the stove's numeric operating-state codes, -1 through 9, to named constants and back. The
 * static block fills the lookup map once all constants exist, and valueOf(Integer) returns UNKNOWN
 * for null or for any code missing from the map; it overloads the built-in valueOf(String).
 */
package com.almerex.smartstove.data.models;

import java.util.HashMap;
import java.util.Map;

public enum StoveOpState
{
    UNKNOWN(-1),
    OFF(0),
    START(1),
    IGNITION(2),
    PREPARATION(3),
    WORKING(4),
    CLEANING(5),
    FINAL_CLEANING(6),
    STANDBY(7),
    ALARM(8),
    ALARM_MEMORY(9);

    private final int value;
    private static final Map<Integer, StoveOpState> map = new HashMap<>();


    StoveOpState(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    static
    {
        for (StoveOpState opState : StoveOpState.values())
        {
            map.put(opState.getValue(), opState);
        }
    }

    public static StoveOpState valueOf(Integer value)
    {
        if (value == null)
        {
            return UNKNOWN;
        }
        else
        {
            StoveOpState result = map.get(value);
            return result == null ? UNKNOWN : result;
        }
    }

}
