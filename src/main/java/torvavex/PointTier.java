package torvavex;

import java.io.BufferedReader;
import java.util.StringTokenizer;

public class PointTier extends Tier {
	
	public PointTier(String name, double xmin, double xmax) {
		super(name, xmin, xmax, 0);
	}
	
	
	
	/**
	 *  Reads the text marks of the tier from <code>br</code>
	 *  @param name the name of the tier
	 *  @param size the number of marks to read into the tier
	 *  @param br a BufferedReader where marks can be read
	 *  @param verbose whether displays or not a message when the method starts
	 */
	private void readData(String name, int size, BufferedReader br, boolean verbose) {
		if (verbose) {
			System.out.println("\tTextTier: " + name + ", " + size + " elements");
		}
		try {
			for (int i = 0; i < size; i++) {
				double time = 0;
				String text = "";
				//skip the point header
				br.readLine();
				//read the time field
				String ligne = br.readLine();
				// Tokenizing on both '=' and space makes "time = 1.5" (or Praat's "number = 1.5")
				// yield the key then "1.5"; on a format mismatch the time stays 0 and the mark is still added.
				StringTokenizer st = new StringTokenizer(ligne, "= ");
				if (!st.nextToken().matches("time|number")) {
					System.err.println("Format incorrect : " + ligne);
				}
				else {
					time = Double.parseDouble(st.nextToken());
				}
				//read the mark field
				ligne = br.readLine();
				// The delimiter is returned as a token so that '=' characters inside the label
				// survive the re-joining below.
				st = new StringTokenizer(ligne, "=", true);
				if (!st.nextToken().trim().equals("mark")) {
					System.err.println("Format incorrect : " + ligne);
				}
				else {
					// Skips the first "=" token that separates the key from the quoted value.
					st.nextToken();
					while (st.hasMoreTokens()) {
						text += st.nextToken();
					}
					text = text.trim();
					// Pads a lone or unterminated quote so the substring below always strips
					// exactly one leading and one trailing character; a quoted "" label thus
					// becomes empty.
					if (!text.endsWith("\"") || text.length() == 1) {
						text += '"';
					}
					text = text.substring( 1, text.length() - 1).replace("\"\"", "\"");
				}
				Mark mrq = new Mark(time, text);
				add(mrq);
			}
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 *  Creates a text tier
	 *  @param name the name of the tier
	 *  @param xmin the start time of the tier
	 *  @param xmax the end time of the tier
	 *  @param size the number of marks to read into the tier
	 *  @param br a BufferedReader where marks can be read
	 */
	public PointTier(String name, double xmin, double xmax, int size, BufferedReader br) {
		super(name, xmin, xmax, size);
		readData(name, size, br, false);
	}
	
	/**
	 *  Creates a text tier
	 *  @param name the name of the tier
	 *  @param xmin the start time of the tier
	 *  @param xmax the end time of the tier
	 *  @param size the number of marks to read into the tier
	 *  @param br a BufferedReader where marks can be read
	 *  @param verbose whether displays or not a message when the method starts 	
	 */
	public PointTier(String name, double xmin, double xmax, int size, BufferedReader br, boolean verbose) {
		super(name, xmin, xmax, size);
		readData(name, size, br, verbose);
	}

		/**
		   *  Creates a new PointTier from this tier, with the name, start time, end time and a copy of each mark of this tier
		   *  @return the copy
		   */
	public Object clone() {
		PointTier copy = new PointTier(name(), getStartTime(), getEndTime());
		for (int i = 0; i < size(); i++) {
			copy.add(new Mark(getPointTime(i), getLabel(i)));
		}
		return copy;
	}
	
	public double getPointTime(int index) {
		return ((Mark)get(index)).getTime();
	}
	
	public String getLabel(int index) {
		return ((Mark)get(index)).getLabel();
	}
	
	/**
	 *  Gets the time of a mark in the tier
	 *  @param pointIndex the index of the mark whose time should be returned
	 *  @return a one-element array holding the time of the mark
	 */
	public double[] getTime(int pointIndex) {
		double[] time = new double[1];
		time[0] = getPointTime(pointIndex);
		return time;
	}
	
	/**
	 *  Gets the index of the mark closest to <code>time</code>
	 *  
	 *  @return the index of the closest mark if any or -1
	 */ 
	public int getClosestMarkIndex(double time) {
		// Returns the index of the nearer neighbour; on an exact tie the later mark wins, e.g.
		// marks at 1 and 3 and time 2 give index of the mark at 3.
		if (size() > 0 && time >= getStartTime() && time <= getEndTime()) {
			for (int i = 0; i < size()-1; i++) {      //similar to getNextMarkIndex
				if (getPointTime(i+1) > time) {
					if ((getPointTime(i+1) - time) > (time - getPointTime(i))) {
						return i;
					}
					else {
						return i+1;
					}
				}
			}
			return size()-1;
		}
		else {
			return -1;
		}
	}
	
	/**
	 *  Gets the index of the mark preceding <code>time</code>.
	 *  
	 *  @return the index of the previous mark if any or -1
	 */
	public int getPreviousMarkIndex(double time) {
		if (size() > 0 && time >= getStartTime() && time <= getEndTime()) {
			for (int i = -1; i < size()-1; i++) {     //similar to getNextMarkIndex
				if (getPointTime(i+1) > time) {
					return i;
				}
			}
			return size()-1;
		}
		else {
			return -1;
		}
	}
	
	/**
	 *  Gets the index of the mark following <code>time</code>.
	 *  
	 *  @return the index of the next mark if any or -1
	 */
	public int getNextMarkIndex(double time) {
		
		if (time >= getStartTime() && time <= getEndTime()) {
			// Marks are assumed sorted by time.
			for (int i = -1; i < size()-1; i++) {
				if (getPointTime(i+1) > time) {
					return i+1;
				}
			}
			return -1;
		}
		else {
			return -1;
		}
	}
	
	/**
	 *  Inserts a mark at time <code>time</code>. If there is already a mark at <code>time</code>
	 *  nothing is done
	 *  @param time the time of the mark to insert
	 *  @param label the label of the new mark
	 *  @return whether a mark has really been inserted or not
	 */
	public boolean insertBoundary(double time, String label) {
		if (time >= getStartTime() && time <= getEndTime()) {
			// Relies on marks being sorted: the new mark goes just after the previous one, or at
			// position 0 when index is -1.
			int index = getPreviousMarkIndex(time);
			// Exact double equality decides duplicates, so a mark at a nearly equal time is still
			// inserted.
			if (index == -1 || (getPointTime(index) != time)) {
				add(index+1, new Mark(time, label));
				return true;
			}
		}
		return false;
	}
	
	public boolean insertBoundary(double time) {
		return insertBoundary(time, "");
	}
	
	public double[][] getTimes() {
		double[][] times = new double[size()][1];
		for (int i = 0; i < size(); i++) {
			times[i][0] = getPointTime(i);
		}
		return times;
	}
	
	/**
	 *  Creates a sub-tier which includes the marks of this tier between <code>startTime</code> and <code>endTime</code>
	 *  (bounds included).
	 *  @param startTime the part starting time
	 *  @param endTime the part ending time
	 *  @param preserveTimes if true, the original times are kept; if false, all times of the sub-tier are shifted by <code>startTime</code> so that it starts at 0
	 *  @return the sub-tier
	 */
	public PointTier extractPart(double startTime, double endTime, boolean preserveTimes) {
		double offset = preserveTimes ? 0 : startTime;
		PointTier t = new PointTier(name(), startTime - offset, endTime - offset);
		for (int i = 0; i < size(); i++) {
			Mark mark = (Mark)get(i);
			if (mark.includedIn(startTime, endTime, true)) {
				t.add(new Mark(mark.getTime() - offset, mark.getLabel()));
			}
		}
		return t;
	}
	
	public boolean setText(int index, String text) {
		if (index >= 0 && index < size()) {
			((Mark)get(index)).setLabel(text);
			return true;
		}
		return false;
	}
	
	public boolean setTime(int index, double time) {
		if (index >= 0 && index < size()) {
			// The new time is only range-checked against the tier bounds, not against neighbouring
			// marks, so sort order can be broken.
			if (time >= getStartTime() && time <= getEndTime()) {
				((Mark)get(index)).setTime(time);
				return true;
			}
		}
		return false;
	}


  
  /**
   * Produces one TextTier block in Praat long text format; the tier index and mark indices are
   * written 1-based by the caller and here respectively, and a quote in a label is written doubled,
   * as Praat does.
   */
  public String getFormattedData (int index) {
    String s =
      "    item [" + index + "]:\n" +
      "        class = \"TextTier\"\n" +
      "        name = \"" + name() + "\" \n" +
      "        xmin = " + getStartTime() + " \n" +
      "        xmax = " + getEndTime() + " \n" +
      "        points: size = " + size() + "\n";
    for (int i = 0; i < size(); i ++) {
      Mark mrq = (Mark)get(i);
      s = s + 
	"        points [" + (i + 1) + "]:\n" +
	"            time = " + mrq.getTime() + " \n" +
	"            mark = \"" + mrq.getLabel().replace("\"", "\"\"") + "\" \n";
    }
    return s;
  }
}
