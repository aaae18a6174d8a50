/*
 * Checks read-only queries on a grid with interval tier words (empty 0–1, a 1–3, empty 3–4) and
 * point tier tones (H at 1.5, L at 3). A tier or element index out of range gives null or -1. The
 * second test checks objectsIncludedIn, objectsBefore and objectsAfter on both kinds of tier, and
 * Interval.includesTime and overlaps, where the boolean decides whether touching at a bound
 * counts.
 */
package torvavex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TierQueryTest {

    private static TextGrid grid() {
        IntervalTier words = new IntervalTier("words", 0, 4);
        words.insertBoundary(1, "a");
        words.insertBoundary(3, "");
        TextGrid tg = new TextGrid(words);
        tg.insertPointTier("tones", 1);
        tg.insertBoundary(1.5, "H", 1);
        tg.insertBoundary(3, "L", 1);
        return tg;
    }

    @Test
    void gridAndTierQueries() {
        TextGrid tg = grid();
        assertEquals(2, tg.getTiersCount());
        assertEquals("tones", tg.getTierName(1));
        assertNull(tg.getTierName(2));
        assertEquals(3, tg.getTierSize(0));
        assertEquals(-1, tg.getTierSize(2));
        // getElementsCount counts the two marks of tones.
        assertEquals(2, tg.getElementsCount(1));
        assertArrayEquals(new boolean[]{true, false}, tg.intervalTiers());
        assertArrayEquals(new int[]{0}, tg.intervalTierIndices());
        // For an interval getTime gives start and end; for a point it gives a one-element array.
        assertArrayEquals(new double[]{1, 3}, tg.getTime(0, 1));
        assertArrayEquals(new double[]{3}, tg.getTime(1, 1));
        assertNull(tg.getTime(0, 3));
        assertEquals("H", tg.getLabel(1, 0));

        IntervalTier words = (IntervalTier) tg.get(0);
        // A time on a boundary goes to the interval it ends: 1 gives interval 0, 1.01 gives
        // interval 1, and 4.5 is past the end.
        assertEquals(0, words.getIntervalAt(1));
        assertEquals(1, words.getIntervalAt(1.01));
        assertEquals(-1, words.getIntervalAt(4.5));
        // With last argument 5, 1.004 counts as the boundary at 1 but 1.01 does not. The point
        // tier reports false at 1, where it has no mark.
        assertTrue(tg.hasBoundaryAtTime(1.004, 0, 5));
        assertFalse(tg.hasBoundaryAtTime(1.01, 0, 5));
        assertFalse(tg.hasBoundaryAtTime(1, 1, 5));
        // Interval 1 spans 1 to 3, so both its midpoint and its duration are 2.
        assertEquals(2, words.getMidpoint(1));
        assertEquals(2, words.getIntervalDuration(1));
    }

    @Test
    void objectsAroundTimesFollowBoundsRule() {
        TextGrid tg = grid();
        Tier words = tg.get(0);
        Tier tones = tg.get(1);
        // With inclusive bounds, interval a (1–3) counts as inside the span 1 to 3; without them
        // it does not.
        assertEquals(1, words.objectsIncludedIn(1, 3, true).length);
        assertEquals(0, words.objectsIncludedIn(1, 3, false).length);
        assertEquals(2, words.objectsBefore(3, true).length);
        assertEquals(1, words.objectsAfter(3, true).length);
        assertEquals(0, words.objectsAfter(3, false).length);
        // Without bounds, H at 1.5 is left out and only L at 3 is counted; with bounds over 1.5 to
        // 3, both marks are counted.
        assertEquals(1, tones.objectsIncludedIn(1.5, 3.5, false).length);
        assertEquals(2, tones.objectsIncludedIn(1.5, 3, true).length);
        assertEquals("L", tones.objectsAfter(2, true)[0].getLabel());

        Interval a = new Interval(1, 3, "a");
        assertTrue(a.includesTime(3, true));
        assertFalse(a.includesTime(3, false));
        // Intervals that share only the time 3 overlap only when the flag is true, while a real
        // overlap from 1 to 1.5 counts either way.
        assertTrue(a.overlaps(new Interval(3, 4, ""), true));
        assertFalse(a.overlaps(new Interval(3, 4, ""), false));
        assertTrue(a.overlaps(new Interval(0, 1.5, ""), false));
    }
}
