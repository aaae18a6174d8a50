/*
 * Checks the converter that turns a transcript into a TextGrid. The transcript alternates clock
 * timestamps with text lines, and the result is a single tier named ref@SP, written beside the
 * input as the input path plus .TextGrid. Times are seconds counted from the first timestamp, and
 * an optional second argument sets the grid end. The second test checks that a text line with no
 * timestamp before it is reported and dropped, and that a timestamp earlier than the previous one
 * crosses midnight.
 */
package jalrovio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import torvavex.TextGrid;

class RawTextToTextGridTest {

    @TempDir
    Path dir;

    /**
     * Writes the transcript to a temp file and calls main with its path followed by extraArgs. It
     * then reads the grid the tool wrote at that path plus .TextGrid.
     */
    private TextGrid convert(String transcript, String... extraArgs) throws Exception {
        Path txt = dir.resolve("transcript.txt");
        Files.writeString(txt, transcript, StandardCharsets.UTF_8);
        String[] args = new String[extraArgs.length + 1];
        args[0] = txt.toString();
        System.arraycopy(extraArgs, 0, args, 1, extraArgs.length);
        RawTextToTextGrid.main(args);
        return new TextGrid(txt + ".TextGrid");
    }

    @Test
    void transcriptBecomesOneIntervalTier() throws Exception {
        // Times count from 10:00:00, so 10:00:05 gives 5. Two timestamps in a row, 10:00:09 and
        // 10:00:12, leave an empty interval from 9 to 12. The last text runs to the end time of 30
        // given as argument.
        TextGrid tg = convert("10:00:00\nbonjour\n10:00:05\nle monde\n10:00:09\n10:00:12\nle chat\n10:00:15\nbonjour\n", "30");

        assertArrayEquals(new String[]{"ref@SP"}, tg.getTierNames());
        assertEquals(30, tg.getEndTime());
        assertArrayEquals(new String[]{"bonjour", "le monde", "", "le chat", "bonjour"}, tg.getLabels(0));
        assertArrayEquals(new double[][]{{0, 5}, {5, 9}, {9, 12}, {12, 15}, {15, 30}}, tg.getTimes(0));
    }

    @Test
    void textWhereTimestampIsDueIsReportedAndMidnightIsCrossed() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        TextGrid tg;
        try {
            tg = convert("23:59:58\navant\nde trop\n00:00:03\naprès\n");
        } finally {
            System.setOut(out);
        }

        // The text "de trop" directly follows "avant" with no timestamp between them, so it is
        // reported with its line number and kept out of the labels.
        assertTrue(printed.toString("UTF-8").contains("Format incorrect ligne 3 : de trop"));
        // From 23:59:58 to 00:00:03 is 5 seconds across midnight. With no end-time argument the
        // grid ends at 5400, and the last interval stretches to that end.
        assertEquals(5400, tg.getEndTime());
        assertArrayEquals(new String[]{"avant", "après"}, tg.getLabels(0));
        assertArrayEquals(new double[][]{{0, 5}, {5, 5400}}, tg.getTimes(0));
    }
}
