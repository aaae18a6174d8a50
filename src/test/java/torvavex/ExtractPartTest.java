/*
 * Checks extractPart on a grid holding interval tier w (empty 0–1, a 1–2, b 2–3, empty 3–4) and
 * point tier p (H at 1.5, L at 3.5). The boolean chooses between keeping the original times and
 * shifting the part so it starts at zero. The last argument picks one tier, with -1 taking every
 * tier. A span reaching outside the grid, or a tier index past the last tier, gives null.
 */
package torvavex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ExtractPartTest {

    private static TextGrid grid() {
        IntervalTier w = new IntervalTier("w", 0, 4);
        w.insertBoundary(1, "a");
        w.insertBoundary(2, "b");
        w.insertBoundary(3, "");
        TextGrid tg = new TextGrid(w);
        tg.insertPointTier("p", 1);
        tg.insertBoundary(1.5, "H", 1);
        tg.insertBoundary(3.5, "L", 1);
        return tg;
    }

    @Test
    void partFromGridStartKeepsTimes() {
        // From the grid start, intervals are cut at 2 and keep their times, and only H at 1.5
        // falls inside.
        TextGrid part = grid().extractPart(0, 2, true, -1);
        assertEquals(0, part.getStartTime());
        assertEquals(2, part.getEndTime());
        assertArrayEquals(new String[]{"", "a"}, part.getLabels(0));
        assertArrayEquals(new double[][]{{0, 1}, {1, 2}}, part.getTimes(0));
        assertArrayEquals(new String[]{"H"}, part.getLabels(1));
        assertArrayEquals(new double[][]{{1.5}}, part.getTimes(1));
    }

    @Test
    void partStartsAtZeroWithoutPreservedTimes() {
        // Cutting 1.5 to 3.5 without kept times subtracts 1.5 from every time. Interval a is
        // clipped to 1.5–2 and becomes 0–0.5, b becomes 0.5–1.5, and L at 3.5 lands at 2, the
        // part's end, so a point on the end bound is kept.
        TextGrid part = grid().extractPart(1.5, 3.5, false, -1);
        assertEquals(2, part.getEndTime());
        assertArrayEquals(new String[]{"a", "b", ""}, part.getLabels(0));
        assertArrayEquals(new double[][]{{0, 0.5}, {0.5, 1.5}, {1.5, 2}}, part.getTimes(0));
        assertArrayEquals(new String[]{"H", "L"}, part.getLabels(1));
        assertArrayEquals(new double[][]{{0}, {2}}, part.getTimes(1));
        // On a single tier with kept times, L stays at 3.5.
        assertEquals(3.5, grid().get(1).extractPart(1.5, 3.5, true).getTimes()[1][0]);
    }

    @Test
    void partInsideOneIntervalKeepsItsLabel() {
        // A span lying inside interval a keeps label a as a single interval that is 0.5 long.
        TextGrid part = grid().extractPart(1.25, 1.75, false, 0);
        assertArrayEquals(new String[]{"w"}, part.getTierNames());
        assertArrayEquals(new String[]{"a"}, part.getLabels(0));
        assertArrayEquals(new double[][]{{0, 0.5}}, part.getTimes(0));
        assertArrayEquals(new double[][]{{1.5, 2}}, grid().get(0).extractPart(1.5, 2, true).getTimes());
    }

    @Test
    void spanOutsideGridOrWrongTierGivesNull() {
        // -1 is before the grid start, 4.5 is after its end of 4, and tier index 2 does not exist.
        assertNull(grid().extractPart(-1, 2, true, -1));
        assertNull(grid().extractPart(1, 4.5, true, -1));
        assertNull(grid().extractPart(0, 2, true, 2));
    }
}
