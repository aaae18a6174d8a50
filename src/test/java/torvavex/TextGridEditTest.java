/*
 * Checks TextGrid edits that address a tier by index: inserting tiers at a position, inserting
 * boundaries, setting labels, moving interval boundaries and point times, and removing tiers. Each
 * edit returns a boolean. The second test checks that refused edits return false and leave labels
 * and times unchanged, and that the last remaining tier cannot be removed.
 */
package torvavex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TextGridEditTest {

    @Test
    void editsChangeTheGrid() {
        TextGrid tg = new TextGrid(new IntervalTier("words", 0, 4));
        // Inserting first at 0 shifts words to index 1, so the point tier inserted at 2 comes
        // after both.
        tg.insertIntervalTier("first", 0);
        tg.insertPointTier("tones", 2);
        assertArrayEquals(new String[]{"first", "words", "tones"}, tg.getTierNames());

        assertTrue(tg.insertBoundary(1, "b", 1));
        assertTrue(tg.insertBoundary(3, "c", 1));
        tg.setLabel(1, 0, "a");
        // Both calls address the boundary shared by intervals 0 and 1. The second finds it already
        // at 0.5 and still returns true, leaving b at 0.5–3.
        assertTrue(tg.setEndBoundary(1, 0, 0.5));
        assertTrue(tg.setStartBoundary(1, 1, 0.5));
        assertArrayEquals(new String[]{"a", "b", "c"}, tg.getLabels(1));
        assertArrayEquals(new double[][]{{0, 0.5}, {0.5, 3}, {3, 4}}, tg.getTimes(1));

        assertTrue(tg.insertBoundary(2, "H", 2));
        assertTrue(tg.setPointTime(2, 0, 2.5));
        assertTrue(tg.get(2).setText(0, "L"));
        assertArrayEquals(new double[][]{{2.5}}, tg.getTimes(2));
        assertArrayEquals(new String[]{"L"}, tg.getLabels(2));

        assertTrue(tg.removeTier(0));
        assertArrayEquals(new String[]{"words", "tones"}, tg.getTierNames());
    }

    @Test
    void refusedEditsChangeNothing() {
        TextGrid tg = new TextGrid(new IntervalTier("words", 0, 4));
        tg.insertBoundary(2, "b", 0);
        tg.insertPointTier("tones", 1);
        tg.insertBoundary(1, "H", 1);

        // Refused in turn: 5 is past the end of 4, 2 already holds a boundary, -1 is before the
        // start, and interval 2 does not exist in a two-interval tier.
        assertFalse(tg.insertBoundary(5, "x", 0));
        assertFalse(tg.insertBoundary(2, "x", 0));
        assertFalse(tg.insertBoundary(-1, "x", 1));
        assertFalse(tg.get(0).setText(2, "x"));
        // 4.5 is past the end and interval 2 does not exist. Tier 1 is a point tier, so an
        // interval boundary call on it fails, as does a point call on interval tier 0. Time 5 is
        // past the end and point 1 does not exist.
        assertFalse(tg.setStartBoundary(0, 1, 4.5));
        assertFalse(tg.setEndBoundary(0, 2, 3));
        assertFalse(tg.setStartBoundary(1, 0, 1));
        assertFalse(tg.setPointTime(0, 0, 1));
        assertFalse(tg.setPointTime(1, 0, 5));
        assertFalse(tg.setPointTime(1, 1, 2));
        assertFalse(tg.removeTier(2));
        assertArrayEquals(new String[]{"", "b"}, tg.getLabels(0));
        assertArrayEquals(new double[][]{{0, 2}, {2, 4}}, tg.getTimes(0));
        assertArrayEquals(new double[][]{{1}}, tg.getTimes(1));

        assertTrue(tg.removeTier(1));
        // Once words is the only tier left, removing it is refused.
        assertFalse(tg.removeTier(0));
        assertArrayEquals(new String[]{"words"}, tg.getTierNames());
    }
}
