/*
 * Checks how PointTier finds the mark before, after or nearest a time, each lookup returning -1
 * when no mark qualifies. Also checks that insertBoundary keeps marks sorted by time and refuses a
 * time already taken or one past the tier end.
 */
package torvavex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PointTierTest {

    @Test
    void marksAreFoundAroundTimesAndInsertedInTimeOrder() {
        PointTier tones = new PointTier("tones", 0, 3);
        // An empty tier has no mark to find in any direction.
        assertEquals(-1, tones.getPreviousMarkIndex(1));
        assertEquals(-1, tones.getNextMarkIndex(1));
        assertEquals(-1, tones.getClosestMarkIndex(1));
        tones.insertBoundary(2.0, "B");
        assertTrue(tones.insertBoundary(1.0, "A"));

        assertEquals(-1, tones.getPreviousMarkIndex(0.5));
        // The previous lookup counts a mark exactly at the time, so 1.0 gives 0, while the next
        // lookup skips it, so 1.0 gives 1.
        assertEquals(0, tones.getPreviousMarkIndex(1.0));
        assertEquals(0, tones.getPreviousMarkIndex(1.5));
        assertEquals(1, tones.getPreviousMarkIndex(3.0));
        assertEquals(0, tones.getNextMarkIndex(0.5));
        assertEquals(1, tones.getNextMarkIndex(1.0));
        assertEquals(-1, tones.getNextMarkIndex(2.5));
        assertEquals(0, tones.getClosestMarkIndex(1.4));
        // At 1.5, equally far from marks at 1 and 2, the later mark is chosen. At 3.5, past the
        // tier end of 3, there is no closest mark even though mark 1 exists.
        assertEquals(1, tones.getClosestMarkIndex(1.5));
        assertEquals(1, tones.getClosestMarkIndex(3.0));
        assertEquals(-1, tones.getClosestMarkIndex(3.5));

        assertTrue(tones.insertBoundary(0.5, "C"));
        assertTrue(tones.insertBoundary(3.0, "D"));
        // 1.0 already holds A and 3.5 is past the end, so both are refused; 3.0, the end itself,
        // was accepted above.
        assertFalse(tones.insertBoundary(1.0, "E"));
        assertFalse(tones.insertBoundary(3.5, "F"));
        assertArrayEquals(new String[]{"C", "A", "B", "D"}, tones.getLabels());
        assertArrayEquals(new double[][]{{0.5}, {1}, {2}, {3}}, tones.getTimes());
    }
}
