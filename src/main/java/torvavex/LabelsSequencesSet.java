package torvavex;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * <p>This class can be used to parse a file containing a list of sequences of labels: for each line, a target label 
 * together with the labels sequence before it and the labels sequence after it.</p>
 * 
 * <p>An instance of this class is merely a container for the labels sequences read from a list file, 
 * stored in simple arrays. The target labels array and each of the two labels sequences arrays have one element 
 * per valid line of the file.</p>
 */
public class LabelsSequencesSet {

	/**
	 * An array containing the target labels
	 */
	protected String[] targetLabels;
	/**
	 * An array containing the labels sequences occurring just before each target label
	 */
	protected ArrayList<String>[] labelsSequencesBefore;
	/**
	 * An array containing the labels sequences occurring just after each target label
	 */
	protected ArrayList<String>[] labelsSequencesAfter;

	/**
	 * A basic constructor. Useful when the sequences are generated dynamically.
	 *
	 * @param targetLabels An array containing the target labels
	 * @param labelsSequencesBefore An array of ArrayList of Strings containing the labels sequences occurring just 
	 * before each target label
	 * @param labelsSequencesAfter An array of ArrayList of Strings containing the labels sequences occurring just 
	 * after each target label
	 */
	public LabelsSequencesSet(String[] targetLabels, ArrayList<String>[] labelsSequencesBefore, ArrayList<String>[] labelsSequencesAfter) {
		this.targetLabels = targetLabels;
		this.labelsSequencesBefore = labelsSequencesBefore;
		this.labelsSequencesAfter = labelsSequencesAfter;
	}

	/**
	 * A constructor which reads the labels sequences from the file <code>fileName</code>, and sets the 
	 * target labels and the two labels sequences arrays accordingly.
	 * 
	 * Each line is split with the fields separator into the labels sequence before, the target label 
	 * and the labels sequence after. The labels in the sequences (before and after) are split with the labels 
	 * separator. For instance, if the labels sequence before is made of the two labels <b>l</b> and <b>ll</b>, 
	 * it will be written <code>l-ll</code> if <code>labelSeparator</code> is set to "-".
	 * 
	 * Lines with fewer than three fields are skipped. A file that cannot be read throws a RuntimeException.
	 *
	 * @param fileName Path of the labels sequences file
	 * @param labelSeparator Regular expression separating the labels of each labels sequence of each line of the labels sequences file
	 * @param fieldSeparator Regular expression separating the three fields (labelsSequenceBefore, targetLabel, labelsSequenceAfter) 
	 * of each line of the labels sequences file
	 * @param considerEmptyStringsAsNull if true, an empty labels sequence field gives a null labels sequence,
	 * that is no condition on that side of the target label
	 */
	@SuppressWarnings("unchecked")
	public LabelsSequencesSet(String fileName, String labelSeparator, String fieldSeparator, boolean considerEmptyStringsAsNull) {

		int lineNum = 0;
		try (BufferedReader br = new BufferedReader( new InputStreamReader(new FileInputStream(fileName)) )) {

			ArrayList<String> targetLabelsTmp = new ArrayList<String>();
			ArrayList<ArrayList<String>> labelsSequencesBeforeTmp = new ArrayList<ArrayList<String>>();
			ArrayList<ArrayList<String>> labelsSequencesAfterTmp = new ArrayList<ArrayList<String>>();

			String line = br.readLine();
			
			while(line != null) {
				
				lineNum++;
				// The separator is a regular expression, so characters like "|" or "." must be
				// escaped by the caller; trailing empty fields are kept, so a line ending with an
				// empty after-sequence has three fields.
				String[] fields = line.split(fieldSeparator, -1);
				// Fields beyond the third are ignored; for example "a-b,x,c,d" with separator ","
				// keeps "a-b", "x" and "c".
				if (fields.length >= 3) {

					// labelSequenceBefore
					String[] labelsSequenceBeforeArray = fields[0].split(labelSeparator);
					ArrayList<String> labelsSequenceBefore = new ArrayList<String>();
					labelsSequenceBefore.addAll(Arrays.asList(labelsSequenceBeforeArray));
					labelsSequencesBeforeTmp.add(considerEmptyStringsAsNull && fields[0].isEmpty() ? null : labelsSequenceBefore);
					
					// target label
					targetLabelsTmp.add(fields[1]);
					
					// labelsSequenceAfter
					String[] labelsSequenceAfterArray = fields[2].split(labelSeparator);
					ArrayList<String> labelsSequenceAfter = new ArrayList<String>();
					labelsSequenceAfter.addAll(Arrays.asList(labelsSequenceAfterArray));
					labelsSequencesAfterTmp.add(considerEmptyStringsAsNull && fields[2].isEmpty() ? null : labelsSequenceAfter);
					
				}
				else {
					System.err.println("Line " + lineNum + " of file " + fileName + " contains less than 3 fields. Skipping.");
				}
				
				line = br.readLine();

			}

			// All three temporary lists grow in step, one entry per accepted line, so index i of
			// each output array refers to the same line.
			this.targetLabels = new String[targetLabelsTmp.size()];
			this.targetLabels = targetLabelsTmp.toArray(this.targetLabels);
			
			// A generic array cannot be created directly, hence the raw ArrayList array and the
			// unchecked cast.
			this.labelsSequencesBefore = new ArrayList[labelsSequencesBeforeTmp.size()];
			this.labelsSequencesBefore = labelsSequencesBeforeTmp.toArray(this.labelsSequencesBefore);
			
			this.labelsSequencesAfter = new ArrayList[labelsSequencesAfterTmp.size()];
			this.labelsSequencesAfter = labelsSequencesAfterTmp.toArray(this.labelsSequencesAfter);
			
		} catch (FileNotFoundException fnfe) {
			throw new RuntimeException("Cannot read labels sequences file " + fileName  + ": file not found.", fnfe);
		} catch (IOException ioe) {
			throw new RuntimeException("Error reading line" + lineNum + " from file " + fileName + ": " + ioe, ioe);
		} catch (Exception e) {
			throw new RuntimeException("Error reading file" + fileName + ": " + e, e);
		}
	}

	/**
	 * @return the String array of the target labels stored in this LabelsSequencesSet
	 */
	public String[] getTargetLabels() {
		return targetLabels;
	}

	/**
	 * This method returns an array containing the labels sequences occurring just before 
	 * each target of this LabelsSequencesSet (each labels sequence being an ArrayList) 
	 * 
	 * @return the array of labels sequences occurring just before 
	 * each target of this LabelsSequencesSet
	 */
	public ArrayList<String>[] getLabelsSequencesBefore() {
		return labelsSequencesBefore;
	}

	/**
	 * This method returns an array containing the labels sequences occurring just after
	 * each target of this LabelsSequencesSet (each labels sequence being an ArrayList)
	 *
	 * @return the array of labels sequences occurring just after
	 * each target of this LabelsSequencesSet
	 */
	public ArrayList<String>[] getLabelsSequencesAfter() {
		return labelsSequencesAfter;
	}
}
