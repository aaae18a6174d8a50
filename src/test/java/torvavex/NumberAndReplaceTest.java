/*
 * Checks two TextGrid edits that write their output into a tier while copying the source tier's
 * times. numberElementsInIntervalTier suffixes labels with running counts, and replaceLabelsInTier
 * maps labels through a conversion table given as a file or a map. A target index of -1 inserts a
 * new first tier, an index equal to the tier count appends one, and an existing index writes into
 * that tier. New tiers are named wCount by numbering and w_count by replacement.
 */
package torvavex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NumberAndReplaceTest {

    @TempDir
    Path dir;

    private static TextGrid grid(String... labels) {
        return new TextGrid(MatchingIntervalsTest.tier(labels));
    }

    /**
     * Writes a tab-separated table whose first line is a header row; the map assertion below shows
     * that the header is not loaded as an entry.
     */
    private String table(String rows) throws Exception {
        Path table = dir.resolve("table.txt");
        Files.writeString(table, "label\tnew\n" + rows);
        return table.toString();
    }

    @Test
    void numbersLabelsIntoNewFirstAndAppendedTiers() throws Exception {
        TextGrid tg = grid("", "a", "b", "a", "");
        double[][] times = tg.getTimes(0);

        // Both a labels are counted together as a_1 and a_2, and empty labels stay empty.
        tg.numberElementsInIntervalTier(0, 0, 5, -1, false, "_", true);
        assertArrayEquals(new String[]{"wCount", "w"}, tg.getTierNames());
        assertArrayEquals(new String[]{"", "a_1", "b_1", "a_2", ""}, tg.getLabels(0));
        assertArrayEquals(times, tg.getTimes(0));

        // Source w is now at index 1, and target 2 appends a tier. The table turns a into X before
        // numbering, and b comes out empty.
        tg.numberElementsInIntervalTier(1, 0, 5, 2, false, "b", true, table("a\tX\n"));
        assertArrayEquals(new String[]{"wCount", "w", "wCount"}, tg.getTierNames());
        assertArrayEquals(new String[]{"", "X_1", "", "X_2", ""}, tg.getLabels(2));

        // Writing into existing tier 2 with "a" leaves X_1 and X_2 in place. The other intervals
        // get bare counts: the empty intervals become 1 and 2, and b becomes 1.
        tg.numberElementsInIntervalTier(1, 0, 5, 2, true, "a", false);
        assertArrayEquals(new String[]{"1", "X_1", "1", "X_2", "2"}, tg.getLabels(2));
        assertArrayEquals(times, tg.getTimes(2));
    }

    @Test
    void replacesLabelsIntoNewFirstAndAppendedTiers() throws Exception {
        TextGrid tg = grid("", "a", "ba", "a", "");
        double[][] times = tg.getTimes(0);
        // The row for ba has an empty replacement, which loads as an empty string.
        String table = table("a\tA\nba\t\n");
        assertEquals(Map.of("a", "A", "ba", ""), TextGrid.loadConversionTableFromFile(table));

        // A whole label is replaced, so ba becomes empty, and the source tier, shifted to index 1,
        // keeps its labels.
        tg.replaceLabelsInTier(0, 0, 5, -1, table, true);
        assertArrayEquals(new String[]{"w_count", "w"}, tg.getTierNames());
        assertArrayEquals(new String[]{"", "A", "", "A", ""}, tg.getLabels(0));
        assertArrayEquals(times, tg.getTimes(0));
        assertArrayEquals(new String[]{"", "a", "ba", "a", ""}, tg.getLabels(1));

        HashMap<String, String> within = new HashMap<>();
        within.put("a", "o");
        // With false the key is replaced inside labels, so ba becomes bo.
        tg.replaceLabelsInTier(1, 0, 5, 2, within, false);
        assertArrayEquals(new String[]{"w_count", "w", "w_count"}, tg.getTierNames());
        assertArrayEquals(new String[]{"", "o", "bo", "o", ""}, tg.getLabels(2));
        assertArrayEquals(times, tg.getTimes(2));

        // With true only a whole label equal to a key changes, so ba stays as it is even when the
        // target is the source tier itself.
        tg.replaceLabelsInTier(1, 0, 5, 1, within, true);
        assertArrayEquals(new String[]{"", "o", "ba", "o", ""}, tg.getLabels(1));
    }
}
