/*
 * Builds a StoveCrono through its full constructor and its default one, checking the enabled flag,
 * the start time text and the default day flags.
 */
package com.almerex.smartstove.view.to_move;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoveCronoTest {

    @Test
    public void aCronoKeepsItsSwitchItsOffStartAndNoDays() {
        // A start step of DISABLED_STEP_NUMBER must be shown as OFF, even after an end time is
        // set.
        StoveCrono crono = new StoveCrono(1, "AA:00:00:00:00:01", "Morning", 20, StoveCrono.DISABLED_STEP_NUMBER, 48, "0,2", true);
        assertTrue(crono.isEnabled());
        crono.setEndTime(9, 0);
        assertEquals("OFF", crono.formatStartTime());

        // new boolean[7] is all false, so a default crono has no day selected.
        assertArrayEquals(new boolean[7], new StoveCrono().getDaysBoolArray());
    }
}
