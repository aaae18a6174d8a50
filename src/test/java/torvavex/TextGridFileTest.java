/*
 * Checks reading and writing TextGrid text files. A grid written in UTF-8 or UTF-16LE reads back
 * equal. A long-format file with an interval tier and a point tier is read in UTF-16BE, UTF-16LE
 * and UTF-8, with or without a byte order mark. Points given as number = and doubled quotes inside
 * labels are parsed, and the quotes are written back doubled. A file whose object class is not
 * TextGrid makes the constructor throw.
 */
package torvavex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextGridFileTest {

    @TempDir
    Path dir;

    /**
     * Shared start of a file covering 0 to 2 with two tiers; each test appends both item blocks
     * after it.
     */
    static final String PRAAT_HEADER = "File type = \"ooTextFile\"\nObject class = \"TextGrid\"\n\nxmin = 0 \nxmax = 2 \n"
            + "tiers? <exists> \nsize = 2 \nitem []: \n";

    /**
     * Compares range, tier names, tier kinds, labels and times. The tier count is checked through
     * the names arrays before the loop walks the expected tiers.
     */
    static void assertSameGrid(TextGrid expected, TextGrid actual) {
        assertEquals(expected.getStartTime(), actual.getStartTime());
        assertEquals(expected.getEndTime(), actual.getEndTime());
        assertArrayEquals(expected.getTierNames(), actual.getTierNames());
        assertArrayEquals(expected.intervalTiers(), actual.intervalTiers());
        for (int i = 0; i < expected.getTiersCount(); i++) {
            assertArrayEquals(expected.getLabels(i), actual.getLabels(i));
            assertArrayEquals(expected.getTimes(i), actual.getTimes(i));
        }
    }

    @Test
    void writtenGridReadsBackEqual() {
        IntervalTier words = new IntervalTier("words", 0, 3);
        // A label with = and spaces, and an empty label, must survive a write and a read.
        words.setText(0, "x = y");
        words.insertBoundary(1.25, "deux mots");
        words.insertBoundary(2, "");
        TextGrid tg = new TextGrid(words);
        tg.insertPointTier("tones", 1);
        tg.insertBoundary(0.5, "H*", 1);
        tg.insertBoundary(2.5, "L%", 1);

        String utf8 = dir.resolve("utf8.TextGrid").toString();
        String utf16 = dir.resolve("utf16.TextGrid").toString();
        tg.writeToTextFile(utf8);
        // The UTF-16LE file is read back below both with the encoding named and through the
        // two-argument constructor with true.
        tg.writeToTextFile(utf16, "UTF-16LE");

        assertSameGrid(tg, new TextGrid(utf8));
        assertSameGrid(tg, new TextGrid(utf16, "UTF-16LE", false));
        assertEquals("deux mots", new TextGrid(utf16, true).getLabel(0, 1));
    }

    @Test
    void readsPraatFileInEachEncodingAndWritesItBack() throws Exception {
        String praat = "\uFEFF" + PRAAT_HEADER
            + "    item [1]:\n        class = \"IntervalTier\" \n        name = \"Speaker A\" \n"
            + "        xmin = 0 \n        xmax = 2 \n        intervals: size = 2 \n"
            + "        intervals [1]:\n            xmin = 0 \n            xmax = 1.5 \n            text = \"déjà vu = ça\" \n"
            + "        intervals [2]:\n            xmin = 1.5 \n            xmax = 2 \n            text = \"\" \n"
            + "    item [2]:\n        class = \"TextTier\" \n        name = \"tones\" \n"
            + "        xmin = 0 \n        xmax = 2 \n        points: size = 1 \n"
            + "        points [1]:\n            time = 0.5 \n            mark = \"H*\" \n";
        // Each pair is a charset and a text. The first three keep the mark and the last two drop
        // it, so UTF-8 and UTF-16LE must be read both ways.
        String[][] files = {{"UTF-16BE", praat}, {"UTF-16LE", praat}, {"UTF-8", praat},
            {"UTF-16LE", praat.substring(1)}, {"UTF-8", praat.substring(1)}};
        for (String[] file : files) {
            Path in = dir.resolve("in.TextGrid");
            Files.write(in, file[1].getBytes(Charset.forName(file[0])));
            // No encoding is passed, so the reader has only the bytes to go on.
            TextGrid tg = new TextGrid(in.toString());

            assertArrayEquals(new String[]{"Speaker A", "tones"}, tg.getTierNames(), file[0]);
            assertArrayEquals(new String[]{"déjà vu = ça", ""}, tg.getLabels(0), file[0]);
            assertArrayEquals(new double[][]{{0, 1.5}, {1.5, 2}}, tg.getTimes(0));
            assertArrayEquals(new double[][]{{0.5}}, tg.getTimes(1));
            assertEquals("H*", tg.getLabel(1, 0));

            String out = dir.resolve("out.TextGrid").toString();
            // Writing with the default encoding and reading back checks the writer against the
            // reader for each input.
            tg.writeToTextFile(out);
            assertSameGrid(tg, new TextGrid(out));
        }
    }

    @Test
    void readsPraatPointTimesAndDoubledQuotesAndWritesQuotesDoubled() throws Exception {
        // A quote inside a quoted text is doubled, so the first label stands for il dit "non" and
        // the last mark for a single quote. The points use number = in place of time =.
        String praat = PRAAT_HEADER
            + "    item [1]:\n        class = \"IntervalTier\" \n        name = \"words\" \n"
            + "        xmin = 0 \n        xmax = 2 \n        intervals: size = 1 \n"
            + "        intervals [1]:\n            xmin = 0 \n            xmax = 2 \n            text = \"il dit \"\"non\"\"\" \n"
            + "    item [2]:\n        class = \"TextTier\" \n        name = \"tones\" \n"
            + "        xmin = 0 \n        xmax = 2 \n        points: size = 2 \n"
            + "        points [1]:\n            number = 0.75 \n            mark = \"H*\" \n"
            + "        points [2]:\n            number = 1.5 \n            mark = \"\"\"\" \n";
        Path in = dir.resolve("praat.TextGrid");
        Files.write(in, praat.getBytes("UTF-8"));
        TextGrid tg = new TextGrid(in.toString());

        assertArrayEquals(new String[]{"il dit \"non\""}, tg.getLabels(0));
        assertArrayEquals(new double[][]{{0.75}, {1.5}}, tg.getTimes(1));
        assertArrayEquals(new String[]{"H*", "\""}, tg.getLabels(1));

        Path out = dir.resolve("out.TextGrid");
        tg.writeToTextFile(out.toString());
        String written = new String(Files.readAllBytes(out), "UTF-8");
        // The raw output must hold the quotes doubled again, not just read back equal.
        assertTrue(written.contains("text = \"il dit \"\"non\"\"\" \n"), written);
        assertTrue(written.contains("mark = \"\"\"\" \n"), written);
        assertSameGrid(tg, new TextGrid(out.toString()));
    }

    @Test
    void wrongFormatIsThrownToTheCaller() throws Exception {
        Path in = dir.resolve("bad.TextGrid");
        // Replacing TextGrid with Pitch changes only the object class line, and the constructor
        // must throw for it.
        Files.write(in, PRAAT_HEADER.replace("TextGrid", "Pitch").getBytes("UTF-8"));
        assertThrows(RuntimeException.class, () -> new TextGrid(in.toString()));
    }
}
