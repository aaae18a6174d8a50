/*
 * Checks getMatchingIntervalIndices, which returns the indices of intervals whose label equals a
 * given label, or matches it as a regex when that flag is set, and whose neighbours match
 * sequences of preceding and following labels. A final flag skips empty intervals when neighbours
 * are read. Overloads add a time range, take several labels with their own contexts, or take a
 * LabelsSequencesSet loaded from a file.
 */
package torvavex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MatchingIntervalsTest {

    @TempDir
    Path dir;

    /** A tier "w" of one-second intervals holding the given labels. */
    static IntervalTier tier(String... labels) {
        IntervalTier t = new IntervalTier("w", 0, labels.length);
        t.setText(0, labels[0]);
        for (int i = 1; i < labels.length; i++) {
            t.insertBoundary(i, labels[i]);
        }
        return t;
    }

    private static ArrayList<String> seq(String... labels) {
        return new ArrayList<>(Arrays.asList(labels));
    }

    @Test
    void everyIntervalInTheTimeRangeIsACandidate() {
        // b at index 2 has a before it and c after it, so it matches.
        assertArrayEquals(new int[]{2}, tier("", "a", "b", "c", "").getMatchingIntervalIndices("b", seq("a"), seq("c"), false, false));
        // Empty sequences set no context, so both a intervals match, including index 0 at the tier
        // start.
        assertArrayEquals(new int[]{0, 2}, tier("a", "b", "a").getMatchingIntervalIndices("a", seq(), seq(), false, false));
        IntervalTier t = tier("", "a", "b", "a", "b", "");
        // With null contexts and the range 0 to 2.5, only a at index 1 (1–2) qualifies; the other
        // a, from 3 to 4, is outside the range.
        assertArrayEquals(new int[]{1}, t.getMatchingIntervalIndices("a", null, null, false, false, 0, 2.5));
        assertArrayEquals(new int[]{1, 2, 3, 4}, t.getMatchingIntervalIndices("[ab]", seq(), seq(), true, false));
    }

    @Test
    void skippedEmptyIntervalsEndAtTheTierEnds() {
        // Skipping empty intervals after b reaches the tier end without finding c, so nothing
        // matches.
        assertArrayEquals(new int[]{}, tier("", "a", "b", "", "", "").getMatchingIntervalIndices("b", seq(), seq("c"), false, true));
        IntervalTier t = tier("a", "", "b", "");
        // Only one non-empty label comes before b, so a two-label before sequence cannot match.
        assertArrayEquals(new int[]{}, t.getMatchingIntervalIndices("b", seq("x", "a"), seq(), false, true));
        assertArrayEquals(new int[]{2}, t.getMatchingIntervalIndices("b", seq("a"), seq(), false, true));
        // Without skipping, the empty interval 1 sits between a and b, so the context fails.
        assertArrayEquals(new int[]{}, t.getMatchingIntervalIndices("b", seq("a"), seq(), false, false));
    }

    @Test
    @SuppressWarnings("unchecked")
    void combinationsGiveSortedIndicesOnce() {
        IntervalTier t = tier("", "a", "b", "a", "b", "");
        // b matches at 2 and 4 and a matches at 1 and 3. The results are merged into one sorted
        // array with each index once.
        int[] found = t.getMatchingIntervalIndices(new String[]{"b", "a"}, new ArrayList[]{seq(), seq()}, new ArrayList[]{seq()}, false, false, false);
        assertArrayEquals(new int[]{1, 2, 3, 4}, found);
    }

    @Test
    void sequencesFileWithEmptyFields() throws Exception {
        Path file = dir.resolve("sequences.txt");
        // Lines split on commas. An empty field sets no constraint, so "a,b," matches b at 2 and
        // 4, and ",b,a" matches b at 2 again, which adds no new index.
        Files.writeString(file, "a,b,c\na,b,\n,b,a\nbroken\n");
        LabelsSequencesSet set = new LabelsSequencesSet(file.toString(), "-", ",", true);
        IntervalTier t = tier("", "a", "b", "a", "b", "");
        assertArrayEquals(new int[]{2, 4}, t.getMatchingIntervalIndices(set, true, false, false));
        // Limiting the range to 0 to 3 drops the b at 4–5.
        assertArrayEquals(new int[]{2}, t.getMatchingIntervalIndices(set, true, false, false, 0, 3));
    }
}
