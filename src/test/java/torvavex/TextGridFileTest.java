package torvavex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextGridFileTest {

    @TempDir
    Path dir;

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
        tg.writeToTextFile(utf16, "UTF-16LE");

        assertSameGrid(tg, new TextGrid(utf8));
        assertSameGrid(tg, new TextGrid(utf16, "UTF-16LE", false));
        assertEquals("deux mots", new TextGrid(utf16, true).getLabel(0, 1));
    }
}
