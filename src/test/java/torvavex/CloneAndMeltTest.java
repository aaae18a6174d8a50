/*
 * Checks that clone gives interval and point tiers that can be edited without touching the
 * original. Also checks that melt merges another tier's labelled intervals into this one, filling
 * uncovered stretches with empty intervals so the tier keeps its full range.
 */
package torvavex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CloneAndMeltTest {

    /**
     * Builds a tier over start to end with one labelled interval from labelStart to labelEnd. The
     * stretches before and after that interval stay empty.
     */
    private static IntervalTier tier(double start, double end, double labelStart, double labelEnd, String label) {
        IntervalTier t = new IntervalTier("t", start, end);
        t.insertBoundary(labelStart, label);
        t.insertBoundary(labelEnd, "");
        return t;
    }

    @Test
    void clonesAreEditedAlone() {
        IntervalTier words = new IntervalTier("words", 0, 2);
        words.setText(0, "x");
        words.insertBoundary(1, "y");
        // Relabelling the copy and adding a boundary to it must leave the original's labels and
        // times as they were.
        IntervalTier wordsCopy = (IntervalTier) words.clone();
        wordsCopy.setText(0, "changed");
        wordsCopy.insertBoundary(0.5, "z");
        assertArrayEquals(new String[]{"changed", "z", "y"}, wordsCopy.getLabels());
        assertArrayEquals(new String[]{"x", "y"}, words.getLabels());
        assertArrayEquals(new double[][]{{0, 1}, {1, 2}}, words.getTimes());

        PointTier tones = new PointTier("tones", 0, 2);
        tones.insertBoundary(1, "H");
        // The copy keeps the name, and its label and time edits do not reach the original mark H
        // at 1.
        PointTier tonesCopy = (PointTier) tones.clone();
        tonesCopy.setText(0, "L");
        tonesCopy.setTime(0, 1.5);
        assertEquals("tones", tonesCopy.name());
        assertEquals("L", tonesCopy.getLabel(0));
        assertEquals("H", tones.getLabel(0));
        assertEquals(1, tones.getPointTime(0));
    }

    @Test
    void meltFillsGapsOverTheTierRange() {
        // The interval a from 1.5 to 2 and the interval b from 2 to 3 merge into one tier. The
        // gaps from 1 to 1.5 and from 3 to 4 become empty intervals, so the tier still spans 1 to
        // 4.
        IntervalTier melted = tier(1, 4, 1.5, 2, "a");
        melted.melt(tier(1, 4, 2, 3, "b"));
        assertArrayEquals(new String[]{"", "a", "b", ""}, melted.getLabels());
        assertArrayEquals(new double[][]{{1, 1.5}, {1.5, 2}, {2, 3}, {3, 4}}, melted.getTimes());

        IntervalTier full = new IntervalTier("t", 0, 2);
        full.setText(0, "a");
        full.insertBoundary(1, "");
        IntervalTier other = new IntervalTier("t", 0, 2);
        other.insertBoundary(1, "b");
        // The empty interval of full from 1 to 2 takes b from other, while a from 0 to 1 is kept
        // and not overwritten by other's empty interval there.
        full.melt(other);
        assertArrayEquals(new String[]{"a", "b"}, full.getLabels());
        assertArrayEquals(new double[][]{{0, 1}, {1, 2}}, full.getTimes());
    }
}
