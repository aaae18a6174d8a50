/*
 * Checks the command-line tool that reads a TextGrid, adds a count tier built from a reference
 * tier, and writes the result to a new file. One test writes a five-interval tier to a temp file,
 * runs main with the input path, reference tier index 1 and output path, then reads the output
 * back. The other test checks that only two arguments print the usage line.
 */
package jalrovio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import torvavex.IntervalTier;
import torvavex.TextGrid;

class AddCountTierTest {

    @TempDir
    Path dir;

    @Test
    void appendsCountTierNumberingEachLabel() {
        // The labels are a, empty, _, a, b, on one-second intervals from 0 to 5.
        IntervalTier words = new IntervalTier("words", 0, 5);
        words.setText(0, "a");
        words.insertBoundary(1, "");
        words.insertBoundary(2, "_");
        words.insertBoundary(3, "a");
        words.insertBoundary(4, "b");
        String in = dir.resolve("in.TextGrid").toString();
        String out = dir.resolve("out.TextGrid").toString();
        new TextGrid(words).writeToTextFile(in);

        AddCountTier.main(new String[]{in, "1", out});

        TextGrid tg = new TextGrid(out);
        assertArrayEquals(new String[]{"words", "wordsCount"}, tg.getTierNames());
        // Each label is counted on its own, so the two a intervals become a_1 and a_2 and b
        // becomes b_1. The empty interval and the _ interval come out as one unlabelled interval
        // from 1 to 3, as the times below show.
        assertArrayEquals(new String[]{"a_1", "", "a_2", "b_1"}, tg.getLabels(1));
        assertArrayEquals(new double[][]{{0, 1}, {1, 3}, {3, 4}, {4, 5}}, tg.getTimes(1));
    }

    @Test
    void tooFewArgumentsPrintUsage() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a UTF-8 buffer so the usage text can be read back. The finally
        // block restores the real stream even if main throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            AddCountTier.main(new String[]{"in.TextGrid", "1"});
        } finally {
            System.setOut(out);
        }
        assertEquals("Usage: java AddCountTier inFileName referenceTierIndex outFileName", printed.toString("UTF-8").trim());
    }
}
