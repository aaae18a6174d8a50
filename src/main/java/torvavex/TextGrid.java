package torvavex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Class <code>TextGrid</code> provides basic Praat TextGrid loading and
 * editing without any interface (pure java version). A TextGrid containing
 * <code>Tier</code> objects.
 */
public class TextGrid extends ArrayList<Tier> {

    protected double startTime;
    protected double endTime;
    
    public static final double DELTA = 0.0001;
    
    public TextGrid(String fileName) {
        try {
            // Encoding detection and parsing both reopen the file. If no encoding is found, the
            // empty name is passed to readFile and the resulting exception is thrown to the caller.
            String encoding = detectEncoding(fileName, false);
            readFile(fileName, encoding, false);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public TextGrid(String fileName, boolean verbose) {
        try {
            String encoding = detectEncoding(fileName, verbose);
            readFile(fileName, encoding, verbose);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private String detectEncoding(String fileName, boolean verbose) {
        String encoding = "";
        try {
            // We try to open the TextGrid in different encodings until we find one that works
            String[] textGridEncodingSchemes = {"UTF-16BE", "UTF-8", "US-ASCII", "UTF-16LE", "ISO-8859-1"};
            boolean foundEncoding = false;
            // The loop stops at the first guess that decodes the header; later schemes are never
            // tried.
            for (int i = 0; !foundEncoding && i < textGridEncodingSchemes.length; ++i) {
                String encodingGuess = textGridEncodingSchemes[i];
                BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), encodingGuess));
                String line = br.readLine();
                br.close();
                // endsWith rather than equals lets a leading byte order mark or other junk before
                // the header pass. A file whose first line is missing makes readLine return null,
                // and that guess fails.
                if (line != null && line.endsWith("File type = \"ooTextFile\"")) { // Test to see if we can decode properly
                    foundEncoding = true;
                    encoding = encodingGuess;
                }
            }
            if (foundEncoding) {
                if (verbose) {
                    System.out.println("TextGrid " + fileName + " will be decoded as " + encoding);
                }
            } else {
                System.err.println("Could not guess encoding scheme of TextGrid " + fileName);
            }	
        } catch (Exception e) {
            System.err.println(e);
        }
        return encoding;
    }

    public TextGrid(String fileName, String encoding, boolean verbose) {
        try {
            readFile(fileName, encoding, verbose);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Creates a new TextGrid from a <code>Tier</code> object.
     * @param t Tier object to include in the TextGrid.
     */
    public TextGrid(Tier t) {
        this.startTime = t.getStartTime();
        this.endTime = t.getEndTime();
        this.add(t);
    }

    /**
     * Reads TextGrid's information from a file (in TextGrid format).
     * @param fileName a string containing the name of the TextGrid file.
     */
    private void readFile(String fileName, String encoding, boolean verbose) throws IOException {

        // The reader walks the long text format strictly line by line, so every readLine below
        // must match exactly one line of the file; an extra or missing line shifts all later
        // checks.
        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), encoding));
        int nbTiers = 0;
        // A byte order mark, which the decoder keeps, may stand before the header.
        String line = br.readLine().replaceFirst("^\uFEFF", "");

        // Sanity checks
        if (!(line.startsWith("File type = \"ooTextFile\""))) {
            error(line, fileName);
        }

        line = br.readLine();
        if (!(line.startsWith("Object class = \"TextGrid\""))) {
            error(line, fileName);
        }

        // Empty line
        line = br.readLine();

        // xmin and xmax values
        line = br.readLine();
        // Splitting on both '=' and space turns "xmin = 0 " into the tokens "xmin" and "0".
        StringTokenizer st = new StringTokenizer(line, "= ");
        if (!(st.nextToken()).equals("xmin")) {
            error(line, fileName);
        } else {
            startTime = Double.parseDouble(st.nextToken());
        }

        line = br.readLine();
        st = new StringTokenizer(line, "= ");
        if (!(st.nextToken()).equals("xmax")) {
            error(line, fileName);
        } else {
            endTime = Double.parseDouble(st.nextToken());
        }

        // ignore "tiers" line and read next line
        line = br.readLine();
        if (!(line.startsWith("tiers? <exists>"))) {
            error(line, fileName);
        }

        // get number of tiers
        line = br.readLine();
        st = new StringTokenizer(line, "= ");
        if (!(st.nextToken()).equals("size")) {
            error(line, fileName);
        } else {
            nbTiers = Integer.parseInt(st.nextToken());
        }
        if (verbose) {
            System.out.println("TextGrid " + fileName + ": " + nbTiers + " tiers, xmin=" + getStartTime() + ", xmax=" + getEndTime());
        }

        // ignore "item []:" line and read next line
        line = br.readLine();
        if (!(line.startsWith("item []:"))) {
            error(line, fileName);
        }

        // get tiers
        for (int i = 1; i <= nbTiers; i++) {
			// ignore "item" line and read next line: "item []" and "item [i]" cases shouldn't occur here
            line = br.readLine();

            Tier tier = null;
            String classe = "";
            String name = "";
            // get class...
            line = br.readLine();
            // Quotes and tabs are also delimiters here, so class = "IntervalTier" yields the bare
            // class name.
            st = new StringTokenizer(line, "= \t\"");
            if (!(st.nextToken()).equals("class")) {
                error(line, fileName);
            } else {
                classe = st.nextToken();
            }
            // ...and name
            line = br.readLine();
            st = new StringTokenizer(line, "= \t\"");
            if (!(st.nextToken()).equals("name")) {
                error(line, fileName);
            } else if (st.hasMoreTokens()) {
                // The whole quoted text is the name, spaces and '=' included.
                name = line.substring(line.indexOf('"') + 1, line.lastIndexOf('"'));
            } else {
                name = "";
            }

            // get xmin, xmax and size of tier (number of intervals or points)
            double xmint = 0;
            double xmaxt = 0;
            int taille = 0;

            line = br.readLine();
            st = new StringTokenizer(line, "= \t");
            if (!(st.nextToken()).equals("xmin")) {
                error(line, fileName);
            } else {
                xmint = Double.parseDouble(st.nextToken());
            }
            line = br.readLine();
            st = new StringTokenizer(line, "= \t");
            if (!(st.nextToken()).equals("xmax")) {
                error(line, fileName);
            } else {
                xmaxt = Double.parseDouble(st.nextToken());
            }
            line = br.readLine();
            st = new StringTokenizer(line, "= \t");
            // The first token is the element kind ("intervals:" or "points:"). The second token
            // must end with "size", so "intervals: size = 3" gives 3.
            st.nextToken();  // skip "intervals:" or "points:"
            if (!st.nextToken().endsWith("size")) {
                error(line, fileName);
            } else {
                taille = Integer.parseInt(st.nextToken());
            }

            // load tier
            if (classe.equals("TextTier")) {
                tier = new PointTier(name, xmint, xmaxt, taille, br);
            } else if (classe.equals("IntervalTier")) {
                tier = new IntervalTier(name, xmint, xmaxt, taille, br);
            } else {
                System.err.println("Unknown tier class: " + classe);
            }
            // An unknown class still adds a null entry, so later per-tier calls on that index
            // throw.
            this.add(tier);
        }
        br.close();
    }

    /**
     * Returns the Tier objects of the Textgrid as an array.
     * @return the ordered tiers of the textgrid.
     */
    public Tier[] getOrderedTiers() {
        Tier[] tabTiers = new Tier[getTiersCount()];

        for (int i = 0; i < getTiersCount(); i++) {
            tabTiers[i] = get(i);
        }
        return tabTiers;
    }

    /**
     * Returns the TextGrid's Tier names as an array.
     * @return names of the TextGrid's tiers.
     */
    public String[] getTierNames() {
        String[] names = new String[getTiersCount()];
        for (int i=0; i < getTiersCount(); i++) {
            names[i] = get(i).name();
        }
        return names;
    }

    public String getTierName(int tierIndex) {
        if (tierIndex >= 0 && tierIndex < getTiersCount()) {
            return get(tierIndex).name();
        } else {
            return null;
        }
    }

    public int getTierSize(int tierIndex) {
        if (tierIndex >= 0 && tierIndex < getTiersCount()) {
            return get(tierIndex).size();
        } else {
		// "Wrong tier index"
            return -1;
        }
    }

    public int getElementsCount(int tierIndex) {
        return get(tierIndex).getElementsCount();
    }

    /**
     * Any format mismatch ends the reading with an IOException.
     */
    private void error(String line, String fileName) throws IOException {
        System.out.println("Wrong format (" + fileName + ") : " + line);
        throw new IOException("Wrong format (" + fileName + ") : " + line);
    }

    public void writeToTextFile(String fileName) {
        writeToTextFile(fileName, "UTF-8");
    }

    public void writeToTextFile(String fileName, String encoding) {
        try (BufferedWriter fw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName), encoding))) {

            // The header mirrors the lines readFile expects, in the same order, so a written file
            // can be read back by this class.
            fw.write("File type = \"ooTextFile\"\nObject class = \"TextGrid\"\n\n"
                + "xmin = " + getStartTime() + " \nxmax = " + getEndTime()
                + " \ntiers? <exists> \nsize = " + getTiersCount() + " \n" + "item []: \n");
            for (int i = 0; i < getTiersCount(); i++) {
                // Tier items are numbered from 1 in the file, while list indices start at 0.
                fw.write(get(i).getFormattedData(i + 1));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void insertIntervalTier(String name, int position) {
        // New tiers span the grid's current start and end times. An index outside 0..size throws
        // from ArrayList.add.
        this.add(position, new IntervalTier(name, getStartTime(), getEndTime()));
    }

    public void insertPointTier(String name, int position) {
        this.add(position, new PointTier(name, getStartTime(), getEndTime()));
    }

    public String getLabel(int tierIndex, int labelIndex) {
        return get(tierIndex).getLabel(labelIndex);
    }

    public String[] getLabels(int tierIndex) {
        return get(tierIndex).getLabels();
    }

    public double[][] getTimes(int tierIndex) { 
        return get(tierIndex).getTimes();
    }

    public double[] getTime(int tierIndex, int elementIndex) {
        if (tierIndex >= 0 && tierIndex < getTiersCount()
        && elementIndex >=0 && elementIndex < get(tierIndex).getElementsCount()) {
            return get(tierIndex).getTime(elementIndex);
        } else {
            return null;
        }
    }

    public double getStartTime() {
        return startTime;
    }

    public double getEndTime() {
        return endTime;
    }

    public double getDuration() {
        return getEndTime()-getStartTime();
    }

    public void setLabel(int tierIndex, int elementIndex, String text) {
        get(tierIndex).setText(elementIndex, text);
    }

    /**
     * Only non-interval tiers, which here means point tiers, accept a point time; an interval tier
     * returns false untouched.
     */
    public boolean setPointTime(int tierIndex, int pointIndex, double time) {
        if (!isIntervalTier(tierIndex)) {
            return ((PointTier) get(tierIndex)).setTime(pointIndex, time);
        } else {
            return false;
        }
    }

    public boolean setStartBoundary(int tierIndex, int intervalIndex, double time) {
        if (isIntervalTier(tierIndex)) {
            return ((IntervalTier) get(tierIndex)).setStartBoundary(intervalIndex, time);
        } else {
            return false;
        }
    }

    public boolean setEndBoundary(int tierIndex, int intervalIndex, double time) {
        if (isIntervalTier(tierIndex)) {
            return ((IntervalTier) get(tierIndex)).setEndBoundary(intervalIndex, time);
        } else {
            return false;
        }
    }

    public boolean isIntervalTier(int tierIndex) {
        return (get(tierIndex)).isIntervalTier();
    }

    public boolean[] intervalTiers() {
        boolean[] itiers = new boolean[getTiersCount()];
        for (int i=0; i < getTiersCount(); i++) {
            if ((get(i)).isIntervalTier()) {
                itiers[i] = true;
            } else {
                itiers[i] = false;
            }
        }
        return itiers;
    }
    
    public int[] intervalTierIndices() {
        ArrayList indices = new ArrayList();
        
        for (int i=0; i < getTiersCount(); i++) {
            if ((get(i)).isIntervalTier()) {
                indices.add(new Integer(i));
            }
        }
        int[] it_indices = new int[indices.size()];
        for (int i=0; i < indices.size(); i++) {
            it_indices[i] = ((Integer) indices.get(i)).intValue();
        }
        return it_indices;
    }

    public boolean insertBoundary(double time, String text, int tierIndex) {
        return get(tierIndex).insertBoundary(time, text);
    }

    public int getTiersCount() {
        return this.size();
    }

    public boolean removeTier(int tierIndex) {
        // The last remaining tier is never removed, so a grid read from a file keeps at least one
        // tier.
        if ((tierIndex >= 0) && (this.size() > 1) && (tierIndex < this.size())) {
            this.remove(tierIndex);
            return true;
        } else return false;
    }
    
    /**
     * Returns a new TextGrid containing a part of the current TextGrid. 
     * May contain interval(s) truncated to the selection's boundaries
     * @param startTime start time of the part to extract
     * @param endTime end time of the part to extract
     * @param preserveTimes should the times be kept as in the original textgrid?
     * @param tierIndex index of the tier to export (-1 for all tiers of the textgrid)
     * @return a new TextGrid object with the extracted part.
     */
    public TextGrid extractPart(double startTime, double endTime, boolean preserveTimes, int tierIndex) {
        TextGrid tg;
 
        // Both limits must lie inside the grid, its ends included.
        if (!(startTime >= getStartTime() && endTime <= getEndTime())) {
            return null;
        }
        if (tierIndex == -1) { // all tiers of the textgrid
            // The first extracted tier sets the new grid's start and end times through the Tier
            // constructor. The other tiers are appended without changing them.
            tg = new TextGrid(get(0).extractPart(startTime, endTime, preserveTimes)); // tg containing a single tier
            if (getTiersCount() > 1) {
                for (int i = 1; i < getTiersCount(); i++) {
                    tg.add(get(i).extractPart(startTime, endTime, preserveTimes));
                }
            }
        } else if (tierIndex >= 0 && tierIndex < getTiersCount()) { // single tier
            tg = new TextGrid(get(tierIndex).extractPart(startTime, endTime, preserveTimes));
        } else {
            return null; // wrong tier index
        }
        return tg;
    }
    
    /**
     * Inserts unique indices into a target tier.
     * Considers intervals in the specified tier between two given times
     * Adds new indices based on the label's texts, starting from 1. 
     * Add two boundaries for each interval: at the start, a boundary with an index label, 
     * and at the end, a boundary with an empty label.
     * Adding, removing or replacing labels in intervals changes the generated indices.
     * Boundaries and labels of non modified portions from the input tier are kept.
     * If the target tier is negative, indices are written to a new tier <tierName>Count inserted as the first tier.
     * @param referenceTierIndex index of the textgrid tier(interval) to process (0 to n)
     * @param startTime, endTime: extremities (in seconds) of the textgrid part to process
     * @param outputIndicesTierIndex TextGrid tier to output the number of each label (0 to n). Gaps in the interval are set to empty Strings. A new tier is appended to the textgrid if a position >= nbr of tiers in the textgrid is used.
     * @param labelEmptyIntervals if true, empty intervals will be numbered, otherwise they will be ignored
     * @param ignoredLabel if this String equals a label of the reference tier, no index will be generated for the interval, considered as existing but empty. Use an empty String to ignore the numbering of empty labels.
     * @param includeOriginalLabelsInTargetTier if true, each index is in the form of oldLabelName_1, oldLabelName_2, etc.
     */
    public void numberElementsInIntervalTier(int referenceTierIndex, double startTime, double endTime,
    int outputIndicesTierIndex, boolean labelEmptyIntervals, String ignoredLabel,
    boolean includeOriginalLabelsInTargetTier) {
        numberElementsInIntervalTier(referenceTierIndex, startTime, endTime, outputIndicesTierIndex,
        labelEmptyIntervals, ignoredLabel, includeOriginalLabelsInTargetTier, (HashMap) null);
    }
    
    /**
     * Replaces labels according to a table.
     * Creates a label->replacement table, in the form of a HashMap()
     * Considers intervals in the specified tier between two given times
     * Replaces labels from the input tier and exports them to the target tier.
     * Boundaries and labels from the input tier are kept.
     * If the parameter "outputIndicesTierIndex" is negative, labels are written to a new tier <tierName>_count inserted as the first tier.
     * @param referenceTierIndex index of the textgrid tier(interval) to process (0 to n)
     * @param startTime, endTime: extremities (in seconds) of the textgrid part to process
     * @param outputIndicesTierIndex TextGrid tier to output the replaced string. Specify an interval tier: the labels in the reference tier (except those at the boundaries) must exist in the target tier. If outputIndicesTierIndex is negative, the target tier is added to the tiers of the textgrid, with the name <referenceTierName>_count
     * @param replacementStrings a HashMap<String, String> for searching and replacing labels (use replaceOnlyExactMatches to indicate wether labels replacement applies at the whole label level or within each label)
     * @param replaceOnlyExactMatches if true, replacementStrings is searched and the corresponding string replaces the whole label. If false, all the occurrences of keys from replacementStrings are replaced within the labels.
     */
    public void replaceLabelsInTier(int referenceTierIndex, double startTime, double endTime,
    int outputIndicesTierIndex, HashMap replacementStrings, boolean replaceOnlyExactMatches) {
        String currentLabel;
        String replacedString;

        // A null or empty table changes nothing, and no output tier is created.
        if (replacementStrings==null || replacementStrings.isEmpty()) {
            return;
        }
        if (isIntervalTier(referenceTierIndex)) {
            // A new target tier starts as a copy of the reference tier. A negative index inserts
            // it at position 0, which shifts every existing tier, the reference too, up by one.
            if (outputIndicesTierIndex < 0) {
                add(0, (Tier) get(referenceTierIndex).clone());
                outputIndicesTierIndex = 0;
                referenceTierIndex++;
                get(outputIndicesTierIndex).setName(get(referenceTierIndex).name()+"_count");
            }
            // An index past the end appends a new tier and redirects output to it.
            if (outputIndicesTierIndex>=size()) {
                add((Tier) get(referenceTierIndex).clone());
                outputIndicesTierIndex = size()-1;
                get(outputIndicesTierIndex).setName(get(referenceTierIndex).name()+"_count");
            }
            if (isIntervalTier(outputIndicesTierIndex)) {
                IntervalTier referenceTier = (IntervalTier) get(referenceTierIndex);
                IntervalTier outputTier = (IntervalTier) get(outputIndicesTierIndex);
                // Intervals are matched by index, so the output tier must have the same boundaries
                // as the reference over this range. Otherwise labels land in the wrong intervals
                // or the index is out of range.
                int firstIndex = referenceTier.getIntervalAt(startTime);
                int lastIndex = referenceTier.getIntervalAt(endTime);
                for (int i=firstIndex; i<=lastIndex; i++) {
                    currentLabel = referenceTier.getLabel(i);
                    if (replaceOnlyExactMatches) {
                        if (replacementStrings.containsKey(currentLabel)) {
                            outputTier.setText(i, (String) replacementStrings.get(currentLabel));
                        }
                    } else { // replace all occurences of keys from the HashMap by corresponding values
                        replacedString=currentLabel;
                        Iterator itkeys = replacementStrings.keySet().iterator();
                        while (itkeys.hasNext()) {
                            String key = (String) itkeys.next();
                            // Each key and value is taken literally. Keys are applied in HashMap
                            // order, so one replacement may feed the next.
                            replacedString = replacedString.replace(key, (String) replacementStrings.get(key));
                        }
                        outputTier.setText(i, replacedString);
                    }
                }
            } else {
                System.err.println("Replaced labels cannot be exported to tier number "+outputIndicesTierIndex
                +" (indices start from 0): not an interval tier.");
            }
        } else {
            System.err.println("Labels in tier number "+referenceTierIndex+" (indices start from 0) cannot be replaced and exported: not an interval tier.");       
        }
    }
    
    /**
     * Replaces labels according to a table.
     * Uses a tabulated text file containing the conversion table (for a final label, in the form label \t replaceLabel\n)
     * Creates a label->replacement table, in the form of a HashMap()
     * Considers intervals in the specified tier between two given times
     * Replaces labels from the input tier and exports them to the target tier.
     * Boundaries and labels from the input tier are kept.
     * If the parameter "outputIndicesTierIndex" is negative, labels are written to a new tier <tierName>_count inserted as the first tier.
     * @param referenceTierIndex index of the textgrid tier(interval) to process (0 to n)
     * @param startTime, endTime: extremities (in seconds) of the textgrid part to process
     * @param outputIndicesTierIndex TextGrid tier to output the replaced string. Specify an interval tier: the labels in the reference tier (except those at the boundaries) must exist in the target tier. If outputIndicesTierIndex is negative, the target tier is added to the tiers of the textgrid, with the name <referenceTierName>_count
     * @param replacementStringsFilename name of the table file string for searching and replacing labels (use replaceOnlyExactMatches to indicate wether labels replacement applies at the whole label level or within each label). The first line is a header and is skipped.
     * @param replaceOnlyExactMatches if true, replacementStrings is searched and the corresponding string replaces the whole label. If false, all the occurrences of keys from replacementStrings are replaced within the labels.
     */
    public void replaceLabelsInTier(int referenceTierIndex, double startTime, double endTime,
    int outputIndicesTierIndex, String replacementStringsFilename, boolean replaceOnlyExactMatches) { 
        HashMap replacementStrings = loadConversionTableFromFile(replacementStringsFilename);
        replaceLabelsInTier(referenceTierIndex, startTime, endTime, outputIndicesTierIndex, replacementStrings, replaceOnlyExactMatches);
    }
    
    /**
     * Inserts unique indices into a target tier.
     * Considers intervals in the specified tier between two given times
     * Adds new indices based on the label's texts, starting from 1. 
     * Add two boundaries for each interval: at the start, a boundary with an index label, 
     * and at the end, a boundary with an empty label.
     * Adding, removing or replacing labels in intervals changes the generated indices.
     * Boundaries and labels of non modified portions from the input tier are kept.
     * If the target tier is negative, indices are written to a new tier <tierName>Count inserted as the first tier.
     * @param referenceTierIndex index of the textgrid tier(interval) to process (0 to n)
     * @param startTime, endTime: extremities (in seconds) of the textgrid part to process
     * @param outputIndicesTierIndex TextGrid tier to output the number of each label (0 to n). Gaps in the interval are set to empty Strings. A new tier is appended to the textgrid if a position >= nbr of tiers in the textgrid is used.
     * @param labelEmptyIntervals if true, empty intervals will be numbered, otherwise they will be ignored
     * @param ignoredLabel if this String equals a label of the reference tier, no index will be generated for the interval, considered as existing but empty. Use an empty String to ignore the numbering of empty labels.
     * @param includeOriginalLabelsInTargetTier if true, each index is in the form of oldLabelName_1, oldLabelName_2, etc.
     * @param labelsReplacementFilename: a tab-delimited text file containing a conversion table for new labels. If includeOriginalLabelsInTargetTier is true, the new label is used as prefix instead of the original one; indices are still counted per original label. The conversion table file format is made of 2 columns separated by a tab, the first column containing the original label text, the second column containing the final label text. The first line is a header and is skipped.
     */
    public void numberElementsInIntervalTier(int referenceTierIndex, double startTime, double endTime,
    int outputIndicesTierIndex, boolean labelEmptyIntervals, String ignoredLabel,
    boolean includeOriginalLabelsInTargetTier, String labelsReplacementFilename) {
        
        HashMap labelsReplacement =  loadConversionTableFromFile(labelsReplacementFilename);
                
        numberElementsInIntervalTier(referenceTierIndex, startTime, endTime,
        outputIndicesTierIndex, labelEmptyIntervals, ignoredLabel, includeOriginalLabelsInTargetTier,
        labelsReplacement);    
    }
    
    /**
     * Loads a table in the form of hashMap from a 2 columns file where the columns are sepacated by a tab
     * @param fileName: a tabulated text file containing a conversion table (2 columns separated by a tab). The first line is a header and is skipped.
     * @return resultTable: a conversion table in the form of a hashMap<String,String> mapping the first column items to the second ones.
     */
    public static HashMap loadConversionTableFromFile(String fileName) {
        return loadConversionTableFromFile(fileName,"\t");
    }
    /**
     * Loads a table in the form of hashMap from a 2 columns file containing delimited columns
     * @param fileName: a tabulated text file containing a conversion table (2 columns separated by a delimiter). The first line is a header and is skipped.
     * @param separator: a string setting the delimiter used between columns for dividing line values, interpreted as a regular expression.
     * @return resultTable: a conversion table in the form of a hashMap<String,String> mapping the first column items to the second ones.
     */
    public static HashMap loadConversionTableFromFile(String fileName, String separator) {
        HashMap conversionTable = new HashMap();
        
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)))) {
            String line;
            String[] values;
            int lineNum=0;
            while (br.ready()) {
                line = br.readLine();
                if (lineNum > 0) {
                    values = line.split(separator, -1);
                    // On a duplicate key the later row wins. A row lacking the separator throws,
                    // and no table is returned.
                    conversionTable.put(values[0], values[1]);
                }
                ++lineNum;
            }
        } catch (Exception e) {
            throw new RuntimeException("Error reading conversion table from file "+fileName+": "+e.getMessage(), e);
        }
        return conversionTable;
    }
    
    /**
     * Inserts unique indices into a target tier.
     * Considers intervals in the specified tier between two given times
     * Adds new indices based on the label's texts, starting from 1. 
     * Add two boundaries for each interval: at the start, a boundary with an index label, 
     * and at the end, a boundary with an empty label.
     * Adding, removing or replacing labels in intervals changes the generated indices.
     * Boundaries and labels of non modified portions from the input tier are kept.
     * If the target tier is negative, indices are written to a new tier <tierName>Count inserted as the first tier.
     * @param referenceTierIndex index of the textgrid tier(interval) to process (0 to n)
     * @param startTime, endTime: extremities (in seconds) of the textgrid part to process
     * @param outputIndicesTierIndex TextGrid tier to output the number of each label (0 to n). Gaps in the interval are set to empty Strings. A new tier is appended to the textgrid if a position >= nbr of tiers in the textgrid is used.
     * @param labelEmptyIntervals if true, empty intervals will be numbered, otherwise they will be ignored
     * @param ignoredLabel if this String equals a label of the reference tier, no index will be generated for the interval, considered as existing but empty. Use an empty String to ignore the numbering of empty labels.
     * @param includeOriginalLabelsInTargetTier if true, each index is in the form of oldLabelName_1, oldLabelName_2, etc.
     * @param labelsReplacement a HashMap<String, String> for replacing original labels. If includeOriginalLabelsInTargetTier is true, the new label is used as prefix instead of the original one; indices are still counted per original label.
     */
    public void numberElementsInIntervalTier(int referenceTierIndex, double startTime, double endTime,
    int outputIndicesTierIndex, boolean labelEmptyIntervals, String ignoredLabel,
    boolean includeOriginalLabelsInTargetTier, HashMap labelsReplacement) { 
        String currentLabel;
        String labelPrefixString;
        HashMap intervalLabelsCount;
        
        if (isIntervalTier(referenceTierIndex)) {
            // As in replaceLabelsInTier, inserting at 0 shifts the reference tier's position by
            // one.
            if (outputIndicesTierIndex < 0) {
                insertIntervalTier(get(referenceTierIndex).name()+"Count", 0);
                outputIndicesTierIndex = 0;
                referenceTierIndex++;
            }
            if (outputIndicesTierIndex>=size()) {
                insertIntervalTier(get(referenceTierIndex).name()+"Count", size());
                outputIndicesTierIndex = size()-1;
            }
            if (isIntervalTier(outputIndicesTierIndex)) {
                IntervalTier referenceTier = (IntervalTier) get(referenceTierIndex);
                int firstIndex = referenceTier.getIntervalAt(startTime);
                int lastIndex = referenceTier.getIntervalAt(endTime);
                intervalLabelsCount = new HashMap();
                int currentLabelIndex;
                for (int i=firstIndex; i<=lastIndex; i++) {
                    currentLabel = referenceTier.getLabel(i);
                    // Skipped empty intervals get no boundaries and do not advance any count.
                    if (!labelEmptyIntervals && currentLabel.isEmpty()) {
                        continue;
                    }
                    // Each distinct label has its own counter, so labels a, b, a become 1, 1, 2,
                    // or a_1, b_1, a_2 with prefixes.
                    if (!currentLabel.equals(ignoredLabel)) {
                        if (intervalLabelsCount.containsKey(currentLabel)) {
                            currentLabelIndex = ((Integer) intervalLabelsCount.get(currentLabel)).intValue() + 1;
                        } else {
                            currentLabelIndex = 1;
                        }
                        intervalLabelsCount.put(currentLabel, currentLabelIndex);
                        if (includeOriginalLabelsInTargetTier) {
                            String convertedCurrentLabel;
                            // Replacement changes only the printed prefix; counting stays keyed on
                            // the original label.
                            if (null != labelsReplacement && labelsReplacement.containsKey(currentLabel)) {
                                convertedCurrentLabel = (String) labelsReplacement.get(currentLabel);
                            } else {
                                convertedCurrentLabel = currentLabel;
                            }
                            labelPrefixString = convertedCurrentLabel+"_";
                        } else {
                            labelPrefixString = "";
                        }
                        /* Careful insertion to avoid losing labels in the interval at rounding precision */
                        if (!hasBoundaryAtTime(referenceTier.getStartBoundary(i), outputIndicesTierIndex, 0 )) {
                            insertBoundary(referenceTier.getStartBoundary(i),
                            labelPrefixString+String.valueOf(currentLabelIndex), outputIndicesTierIndex);
                        } else {
                            IntervalTier outputTier = (IntervalTier) get(outputIndicesTierIndex);
                            outputTier.setText(outputTier.getIntervalAt(referenceTier.getStartBoundary(i)
                                +((referenceTier.getEndBoundary(i)-referenceTier.getStartBoundary(i))/2)),
                                labelPrefixString+String.valueOf(currentLabelIndex));
                        }
                        // The closing boundary carries an empty label so the gap up to the next
                        // numbered interval stays empty.
                        insertBoundary(referenceTier.getEndBoundary(i), "", outputIndicesTierIndex);
                    }
                }
            } else {
                System.err.println("Numbered labels cannot be exported to tier number "+outputIndicesTierIndex
                +" (indices start from 0): not an interval tier.");
            }
        } else {
            System.err.println("Labels in tier number "+referenceTierIndex+" (indices start from 0) cannot be numbered: not an interval tier.");       
        }
    }
    
  /**
   * Tests whether a boundary exists at time seconds, considering precisionMilliseconds as the allowed uncertainty.
   * @param time time of the boundary to search (in seconds)
   * @param tierIndex index of the textgrid tier(interval) to test (0 to n)
   * @param precisionMilliseconds is the uncertainty of the interval's boundary
   * @return true if a boundary exists. Else, returns false (also if the tier is not an interval tier).
   */
    public boolean hasBoundaryAtTime(double time, int tierIndex, double precisionMilliseconds) { 
        // A point tier always answers false here.
        if (isIntervalTier(tierIndex)) {
            return ((IntervalTier) get(tierIndex)).hasBoundaryAtTime(time, precisionMilliseconds);
        } else {
            return false;
        }
    }    
    
 }
