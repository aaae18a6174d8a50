package torvavex;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * An interval tier, as in Praat TextGrid files
 *
 *
 * @see Tier
 */
public class IntervalTier extends Tier{
    /**
     * List constructor
     *
     * @param name name of the tier
     * @param xmin start time of the tier in seconds
     * @param xmax end time of the tier in seconds
     * @param size number of intervals in the tier
     * @param intervals the list of intervals
     */
    public IntervalTier(String name,double xmin,double xmax,int size,ArrayList intervals){
        // The size argument is passed to Tier; the stored intervals come from the given list.
        super(name,xmin,xmax,size);
        addAll(intervals);
    }

    /**
     * Creates an interval tier holding a single empty interval
     *
     * @param name name of the tier
     * @param xmin start time of the tier in seconds
     * @param xmax end time of the tier in seconds
     */
    public IntervalTier(String name,double xmin,double xmax){
        super(name,xmin,xmax,1);
        // A fresh tier starts as one empty interval covering the full range, which insertBoundary
        // then splits.
        add(new Interval(getStartTime(),getEndTime(),""));
    }

    /**
     * BufferedReader constructor
     *
     * @param name name of the tier
     * @param xmin start time of the tier in seconds
     * @param xmax end time of the tier in seconds
     * @param size number of intervals in the tier
     * @param br   the <code>BufferedReader</code> object associated to the file to parse
     * @param verbose if true debug mode
     */
    public IntervalTier(String name,double xmin,double xmax,int size,BufferedReader br, boolean verbose){
        super(name,xmin,xmax,size);
        readData(name,size,br,verbose);
    }

    /**
     * Reads size blocks of four lines each: index line, xmin, xmax, text. A wrong key only prints
     * an error and keeps the 0.0 or empty default.
     */
    private void readData(String name,int size,BufferedReader br, boolean verbose){
        // debug
        if(verbose) System.out.println("\tIntervalTier: "+name+", "+size+" elements");

        try{

            // Read intervalText file
            for(int i=0;i<size;i++){
                double xmini=0.0;
                double xmaxi=0.0;
                String text="";

                //read interval intervalNumber
                br.readLine();

                //read interval xmin
                String ligne=br.readLine();
                StringTokenizer st=new StringTokenizer(ligne,"= ");
                if (!st.nextToken().equals("xmin")){
                    System.err.println("Incorrect format : "+ligne);
                }
                else
                    xmini=Double.parseDouble(st.nextToken());

                //read interval xmax
                ligne=br.readLine();
                st=new StringTokenizer(ligne,"= ");
                if (!st.nextToken().equals("xmax")){
                    System.err.println("Incorrect format : "+ligne);
                }
                else
                    xmaxi=Double.parseDouble(st.nextToken());

                //read interval text
                ligne=br.readLine();
                // Delimiters are returned as tokens so '=' inside the quoted text is kept when
                // tokens are joined back.
                st=new StringTokenizer(ligne,"=",true);
                if (!st.nextToken().trim().equals("text")){
                    System.err.println("Incorrect format : "+ligne);
                }
                else{
                    // Skips the '=' separator token after the text key.
                    st.nextToken();
                    while (st.hasMoreTokens()) {
                        text+=st.nextToken();
                    }
                    text=text.trim();
                    // Ensures a closing quote so the substring below always strips two characters;
                    // a lone quote becomes an empty label.
                    if (!text.endsWith("\"") || text.length()==1){
                        text+="\"";
                    }

                    text=text.substring(1,text.length()-1).replace("\"\"","\"");
                }

                Interval inter=new Interval(xmini,xmaxi,text);
                add(inter);
            }
        }
        catch(Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * BufferedReader constructor
     *
     * @param name name of the tier
     * @param xmin start time of the tier in seconds
     * @param xmax end time of the tier in seconds
     * @param size number of intervals in the tier
     * @param br the <code>BufferedReader</code> object associated to the file to parse
     */
    public IntervalTier(String name,double xmin,double xmax,int size,BufferedReader br){
        super(name,xmin,xmax,size);
        readData(name,size,br,false);
    }

    /**
     * Clones this interval tier
     *
     * @return the clone
     */
    public Object clone(){
        // Each interval is copied, so the clone can be edited without changing this tier.
        IntervalTier copy=new IntervalTier(this.name(),this.getStartTime(),this.getEndTime(),this.size(),new ArrayList());
        for(int i=0;i<size();i++)
            copy.add(new Interval(getStartBoundary(i),getEndBoundary(i),getLabel(i)));
        return copy;
    }

    /**
     * Returns the indices of all intervals that follow the specified condition
     *
     * @param targetLabels array of labels. Each label corresponds to possible texts in the tier we are searching for
     * @param possibleLabelsSequencesBefore array of sequences to search for in the text of
     *  intervals occurring before each of the targetLabels.
     *  Each element i of the array is a list of labels sequences to search in intervals occurring before intervals labelled <code>targetLabels[i]</code>.
     *  Make sure this array has the same size as <code>possibleLabelsSequencesAfter</code>.
     * @param possibleLabelsSequencesAfter array of sequences to search for in the text of
     *  intervals occurring after each of the targetLabels.
     *  Each element i of the array is a list of labels sequences to search in intervals occurring after intervals labelled <code>targetLabels[i]</code>.
     *  Make sure this array has the same size as <code>possibleLabelsSequencesBefore</code>
     * @param matchedLabelsSequences whether sequences before and sequences after are matched by order:
     *  i.e. sequences before <code>possibleLabelsSequencesBefore[i]</code> must correspond to targets label <code>targetLabels[i]</code>
     *  and sequences after <code>possibleLabelsSequencesAfter[i]</code> must correspond to the same target label.
     *
     * @return an array of indices corresponding to intervals in the tier that have the specified preceding and following sequences.
     * The result is sorted in increasing index order.
     *
     * @see #getMatchingIntervalIndices(String, ArrayList, ArrayList, boolean boolean)
     * @see #getMatchingIntervalIndices(String, ArrayList, ArrayList, boolean boolean double double)
     * @see #getMatchingIntervalIndices(LabelsSequencesSet, boolean, boolean, boolean, double, double)
     */
    public int[] getMatchingIntervalIndices(String[] targetLabels, ArrayList<String>[] possibleLabelsSequencesBefore, ArrayList<String>[] possibleLabelsSequencesAfter,
     boolean matchedLabelsSequences, boolean stringsAreRegularExpressions, boolean skipEmptyIntervals){
        return getMatchingIntervalIndices(targetLabels, possibleLabelsSequencesBefore, possibleLabelsSequencesAfter, matchedLabelsSequences, stringsAreRegularExpressions, skipEmptyIntervals, getStartTime(), getEndTime());
    }

    /**
     * Returns the indices of all intervals that follow the specified condition
     *
     * @param targetLabel label of the targeted interval
     * @param labelsSequenceBefore sequence of intervals occuring before the targeted interval
     * @param labelsSequenceAfter sequence of intervals occuring after the targeted interval
     * @param stringsAreRegularExpressions Whether specified labels should be interpreted as regular expressions or not
     * @param skipEmptyIntervals Whether empty intervals can be freely skipped between non empty intervals when scanning the text
     *
     * @return an array of indices corresponding to intervals in the tier that have the specified preceding and following sequences.
     * The result is sorted in increasing index order.
     *
     * @see #getMatchingIntervalIndices(String, ArrayList, ArrayList, boolean boolean)
     * @see #getMatchingIntervalIndices(String[], ArrayList[], ArrayList[], boolean boolean)
     * @see #getMatchingIntervalIndices(LabelsSequencesSet, boolean, boolean, boolean, double, double)
     */
     public int[] getMatchingIntervalIndices(String targetLabel, ArrayList<String> labelsSequenceBefore, ArrayList<String> labelsSequenceAfter, boolean stringsAreRegularExpressions, boolean skipEmptyIntervals){
        return getMatchingIntervalIndices(targetLabel, labelsSequenceBefore, labelsSequenceAfter, stringsAreRegularExpressions, skipEmptyIntervals, getStartTime(), getEndTime());
    }

    /**
     * Returns the indices of all intervals that follow the specified condition
     *
     * @param targetLabel label of the targeted interval
     * @param labelsSequenceBefore sequence of intervals occuring before the targeted interval
     * @param labelsSequenceAfter sequence of intervals occuring after the targeted interval
     * @param stringsAreRegularExpressions Whether specified labels should be interpreted as regular expressions or not
     * @param skipEmptyIntervals Whether empty intervals can be freely skipped between non empty intervals when scanning the text
     * @param startTime start of the part to search for in the tier
     * @param endTime end time of the part to search for in the tier
     *
     * @return an array of indices corresponding to intervals in the tier that have the specified preceding and following sequences.
     * The result is sorted in increasing index order.
     *
     * @see #getMatchingIntervalIndices(String, ArrayList, ArrayList, boolean boolean)
     * @see #getMatchingIntervalIndices(String[], ArrayList[], ArrayList[], boolean boolean)
     * @see #getMatchingIntervalIndices(LabelsSequencesSet, boolean, boolean, boolean, double, double)
     */
     public int[] getMatchingIntervalIndices(String targetLabel, ArrayList<String> labelsSequenceBefore, ArrayList<String> labelsSequenceAfter, boolean stringsAreRegularExpressions, boolean skipEmptyIntervals, double startTime, double endTime){
        // treat a missing sequence before or after as an empty one
        if (labelsSequenceBefore==null) labelsSequenceBefore = new ArrayList<>();
        if (labelsSequenceAfter==null) labelsSequenceAfter = new ArrayList<>();

        ArrayList<Integer> matchingIntervalIndicesList = new ArrayList<Integer>();
        // scan specified range to find places where middle sequence matches corresponding searched label, and sequences before and after match according to other specified criteria
        for(int iInterv = Math.max(labelsSequenceBefore.size(), getIntervalAt(startTime)); iInterv <= Math.min(size()-1-labelsSequenceAfter.size(), getIntervalAt(endTime)); iInterv++){
            // Check if interval label of interest match the current interval label
            if(
                    targetLabel==null ||
                    ((stringsAreRegularExpressions==false) && (getLabel(iInterv).equals(targetLabel))) ||
                    ((stringsAreRegularExpressions==true) && (getLabel(iInterv).matches(targetLabel)))
                ){
                    // check sequence before and sequence after
                    boolean matchedSequenceBefore = false;
                    boolean matchedSequenceAfter = false;
                    // check the shorter sequence first
                    if(labelsSequenceBefore.size() <= labelsSequenceAfter.size()){
                        // check sequence before
                        // scan intervals in decreasing order
                        if(labelsSequenceBefore.isEmpty()){
                            matchedSequenceBefore = true;
                        } else{
                            matchedSequenceBefore = matchLabelSequence(iInterv-1, labelsSequenceBefore, stringsAreRegularExpressions, skipEmptyIntervals, true);
                        }

                        // check sequence after
                        // scan intervals in increasing order
                        if(matchedSequenceBefore){
                            if(labelsSequenceAfter.isEmpty()){
                                matchedSequenceAfter = true;
                            } else{
                                matchedSequenceAfter = matchLabelSequence(iInterv+1, labelsSequenceAfter, stringsAreRegularExpressions, skipEmptyIntervals, false);
                            }
                        }
                    } else{
                        // check sequence after
                        if(labelsSequenceAfter.isEmpty()){
                            matchedSequenceAfter = true;
                        } else{
                            // scan intervals in increasing order
                            matchedSequenceAfter = matchLabelSequence(iInterv+1, labelsSequenceAfter, stringsAreRegularExpressions, skipEmptyIntervals, false);
                        }

                        // check sequence before
                        if(matchedSequenceAfter){
                            // scan intervals in decreasing order
                            if(labelsSequenceBefore.isEmpty()){
                                matchedSequenceBefore = true;
                            } else{
                                matchedSequenceBefore = matchLabelSequence(iInterv-1, labelsSequenceBefore, stringsAreRegularExpressions, skipEmptyIntervals, true);
                            }
                        }
                    }

                    // check if the current place is a matching place
                    if(matchedSequenceBefore && matchedSequenceAfter){
                        matchingIntervalIndicesList.add(new Integer(iInterv));
                    }
                }
        }
        // convert result to array
        int[] matchingIntervalIndices =  new int[matchingIntervalIndicesList.size()];
        for(int imatch = 0; imatch < matchingIntervalIndicesList.size(); imatch++){
            matchingIntervalIndices[imatch] = matchingIntervalIndicesList.get(imatch);
        }

        return matchingIntervalIndices;
    }

    /**
     *
     * Check that the sequence at the specified interval matches a specified sequence, either in increasing or decreasing order of intervals, with exact interval matching or regular expression match
     *
     * @param startIntervalIndex first interval to test for matching
     * @param labelsSequence sequence to match
     * @param labelsSequenceIsRegularExpression whether specified labels should be interpreted as regular expressions or not
     * @param skipEmptyIntervals whether empty intervals are authorized between valid intervals to match. Note that if true, the sequence could match on empty intervals only.
     * @param scanBackwards whether intervals are scanned in decreasing order of index
     */
    public boolean matchLabelSequence(int startIntervalIndex, ArrayList<String> labelsSequence, boolean labelsSequenceIsRegularExpression, boolean skipEmptyIntervals, boolean scanBackwards){
        // index of the sequence element to compare: scanning backwards starts from the last element
        int iSequenceElement = 0;
        if(scanBackwards){
            iSequenceElement = labelsSequence.size()-1;
        } 
        boolean matchedSequence = true;

        // skip if searching for an empty sequence (avoid out of bounds exceptions in getLabel())
        if(!labelsSequence.isEmpty()){
            int iCurrentInterv = startIntervalIndex;
            // Stops on the first mismatch, at either tier end, or once every sequence element is
            // used; running out of intervals before the sequence is no match.
            while(matchedSequence && iCurrentInterv >= 0 && iCurrentInterv < size() && (
                (!scanBackwards && iSequenceElement < labelsSequence.size()) ||
                (scanBackwards && iSequenceElement >= 0)
            )){
                // skip empty intervals if specified
                while(skipEmptyIntervals && iCurrentInterv >= 0 && iCurrentInterv < size() && getLabel(iCurrentInterv).isEmpty()){
                    if(scanBackwards){
                        iCurrentInterv--;
                    } else iCurrentInterv++;
                }
                if(iCurrentInterv < 0 || iCurrentInterv >= size()) break;

                // check label against sequence
                if(
                    (labelsSequenceIsRegularExpression && !getLabel(iCurrentInterv).matches(labelsSequence.get(iSequenceElement))) || 
                    (!labelsSequenceIsRegularExpression && !getLabel(iCurrentInterv).equals(labelsSequence.get(iSequenceElement)))
                ){
                    matchedSequence = false;
                }
            
                if(scanBackwards){
                    iCurrentInterv--;
                    iSequenceElement--;
                } else{
                    iCurrentInterv++;
                    iSequenceElement++;
                } 
            }
        }

        return matchedSequence && (scanBackwards ? iSequenceElement < 0 : iSequenceElement >= labelsSequence.size());
    }

    /**
     * Returns the indices of all intervals that follow the specified condition
     *
     * @param matchSet the labels sequences to be matched
     * @param matchedLabelsSequences Whether the matched sequences of labels do follow each other in the best order 
     * @param stringsAreRegularExpressions Whether specified labels should be interpreted as regular expressions or not
     * @param skipEmptyIntervals Whether empty intervals can be freely skipped between non empty intervals when scanning the text
     * @param startTime start time of the part to search for in the tier
     * @param endTime end time of the part to search for in the tier
     *
     * @return an array of indices corresponding to intervals in the tier that have the specified preceding and following sequences.
     * The result is sorted in increasing index order.
     *
     * @see #getMatchingIntervalIndices(String, ArrayList, ArrayList, boolean boolean)
     * @see #getMatchingIntervalIndices(String[], ArrayList[], ArrayList[], boolean boolean)
     * @see #getMatchingIntervalIndices(LabelsSequencesSet, boolean, boolean, boolean, double, double)
     */
     public int[] getMatchingIntervalIndices(LabelsSequencesSet matchSet, boolean matchedLabelsSequences, boolean stringsAreRegularExpressions, boolean skipEmptyIntervals, double startTime, double endTime){
        return getMatchingIntervalIndices(matchSet.getTargetLabels(), matchSet.getLabelsSequencesBefore(), matchSet.getLabelsSequencesAfter(), matchedLabelsSequences, stringsAreRegularExpressions, skipEmptyIntervals, startTime, endTime);
    }

    /**
     * Returns the indices of all intervals that follow the specified condition
     *
     * @param matchSet the labels sequences to be matched
     * @param matchedLabelsSequences Whether the matched sequences of labels do follow each other in the best order 
     * @param stringsAreRegularExpressions Whether specified labels should be interpreted as regular expressions or not
     * @param skipEmptyIntervals Whether empty intervals can be freely skipped between non empty intervals when scanning the text
     *
     * @return an array of indices corresponding to intervals in the tier that have the specified preceding and following sequences.
     * The result is sorted in increasing index order.
     *
     * @see #getMatchingIntervalIndices(String, ArrayList, ArrayList, boolean boolean)
     * @see #getMatchingIntervalIndices(String[], ArrayList[], ArrayList[], boolean boolean)
     * @see #getMatchingIntervalIndices(LabelsSequencesSet, boolean, boolean, boolean, double, double)
     */
     public int[] getMatchingIntervalIndices(LabelsSequencesSet matchSet, boolean matchedLabelsSequences, boolean stringsAreRegularExpressions, boolean skipEmptyIntervals){
        return getMatchingIntervalIndices(matchSet.getTargetLabels(), matchSet.getLabelsSequencesBefore(), matchSet.getLabelsSequencesAfter(), matchedLabelsSequences, stringsAreRegularExpressions, skipEmptyIntervals);
    }

    /**
     * Returns the indices of all intervals that follow the specified condition
     *
     * @param targetLabels array of labels. Each label corresponds to possible texts in the tier we are searching for
     * @param possibleLabelsSequencesBefore array of sequences to search for in the text of
     *  intervals occurring before each of the targetLabels.
     *  Each element i of the array is a list of labels sequences to search in intervals occurring before intervals labelled <code>targetLabels[i]</code>.
     *  Make sure this array has the same size as <code>possibleLabelsSequencesAfter</code>.
     * @param possibleLabelsSequencesAfter array of sequences to search for in the text of
     *  intervals occurring after each of the targetLabels.
     *  Each element i of the array is a list of labels sequences to search in intervals occurring after intervals labelled <code>targetLabels[i]</code>.
     *  Make sure this array has the same size as <code>possibleLabelsSequencesBefore</code>
     * @param matchedLabelsSequences whether sequences before and sequences after are matched by order:
     *  i.e. sequences before <code>possibleLabelsSequencesBefore[i]</code> must correspond to targets label <code>targetLabels[i]</code>
     *  and sequences after <code>possibleLabelsSequencesAfter[i]</code> must correspond to the same target label.
     * @param startTime start time of the part to search for in the tier
     * @param endTime end time of the part to search for in the tier
     *
     * @return an array of indices corresponding to intervals in the tier that have the specified preceding and following sequences.
     * The result is sorted in increasing index order.
     *
     * @see #getMatchingIntervalIndices(String, ArrayList, ArrayList, boolean boolean)
     * @see #getMatchingIntervalIndices(String, ArrayList, ArrayList, boolean boolean double double)
     * @see #getMatchingIntervalIndices(LabelsSequencesSet, boolean, boolean, boolean, double, double)
     */
     public int[] getMatchingIntervalIndices(String[] targetLabels, ArrayList<String>[] possibleLabelsSequencesBefore, ArrayList<String>[] possibleLabelsSequencesAfter,
     boolean matchedLabelsSequences, boolean stringsAreRegularExpressions, boolean skipEmptyIntervals, double startTime, double endTime){
        ArrayList<Integer> matchingIntervalIndicesList = new ArrayList<Integer>();
        // perform a search for matching indices for each target label and sequences combination
        if(matchedLabelsSequences){
            // scan targets of same number as matching pairs of sequences
            int nMatchedSequences;
            // Only the shorter count of sequence lists is paired with targets, by index.
            if(possibleLabelsSequencesBefore.length <= possibleLabelsSequencesAfter.length) nMatchedSequences = possibleLabelsSequencesBefore.length;
            else nMatchedSequences = possibleLabelsSequencesAfter.length;

            for(int iseq = 0; iseq < nMatchedSequences; iseq++){
                int[] currentCombinationMatchingIntervals = getMatchingIntervalIndices(targetLabels[iseq], possibleLabelsSequencesBefore[iseq], possibleLabelsSequencesAfter[iseq], stringsAreRegularExpressions, skipEmptyIntervals, startTime, endTime);
                // add found indices to total list
                for(int imatch=0; imatch < currentCombinationMatchingIntervals.length; imatch++){
                    matchingIntervalIndicesList.add(currentCombinationMatchingIntervals[imatch]);
                }
            }
        } else{
            // Every target, before and after combination is searched; an index found more than
            // once is kept once when the list is sorted below.
            for(int itarget=0; itarget < targetLabels.length; itarget++){
                for(int iseq1=0; iseq1 < possibleLabelsSequencesBefore.length; iseq1++){
                    for(int iseq2=0; iseq2 < possibleLabelsSequencesAfter.length; iseq2++){
                        int[] currentCombinationMatchingIntervals = getMatchingIntervalIndices(targetLabels[itarget], possibleLabelsSequencesBefore[iseq1], possibleLabelsSequencesAfter[iseq2], stringsAreRegularExpressions, skipEmptyIntervals, startTime, endTime);
                        // add found indices to total list
                        for(int imatch=0; imatch < currentCombinationMatchingIntervals.length; imatch++){
                            matchingIntervalIndicesList.add(currentCombinationMatchingIntervals[imatch]);
                        }
                    }
                }
            }
        }

        // sort the result and drop repeated indices, then convert it to array
        matchingIntervalIndicesList = new ArrayList<Integer>(new TreeSet<Integer>(matchingIntervalIndicesList));
        int[] matchingIntervalIndices =  new int[matchingIntervalIndicesList.size()];
        for(int imatch = 0; imatch < matchingIntervalIndicesList.size(); imatch++){
            matchingIntervalIndices[imatch] = matchingIntervalIndicesList.get(imatch);
        }

        return matchingIntervalIndices;
    }

    /**
     * Merges this IntervalTier and the given IntervalTier parameter
     *
     * @param tier the tier to merge with this one
     */
    public void melt(IntervalTier tier){
        // Appends the other tier's intervals, then keeps only labelled ones and rebuilds the tier
        // from them.
        for(int i=0;i<tier.size();i++)
            add(tier.get(i));

        ArrayList<Interval> v=new ArrayList<Interval>();
        for(int i=0;i<size();i++){
            // add all non empty intervals
            if (getLabel(i).length()>0) v.add((Interval)get(i));
        }
        clear();
        for(int i=0;i<v.size();i++){
            // Bubble sort by start time; adjacent swaps preserve the relative order of equal
            // starts.
            for (int j=0;j<v.size()-i-1;j++){
                 Interval inter1=v.get(j);
                 Interval inter2=v.get(j+1);
                 if (inter1.getStartBoundary()>inter2.getStartBoundary()){
                     v.set(j+1,inter1);
                     v.set(j,inter2);
                 }
             }
        }

        // Gaps between labelled intervals, from the tier start to its end, are filled with empty
        // intervals.
        double min=getStartTime();
        for(int i=0;i<v.size();i++){
            double max=v.get(i).getStartBoundary();
            if (max>min) add(new Interval(min,max,""));
            add(v.get(i));
            min=v.get(i).getEndBoundary();
        }
        if (min<getEndTime()) add(new Interval(min,getEndTime(),""));
    }

    /**
     * Returns a String representing this interval tier (formatted for TextGrid files)
     *
     * @param indexInFile index in the parent TextGrid file
     *
     * @return the String that will be used to write this interval tier to a TextGrid file
     */
    public String getFormattedData(int indexInFile){
        // Praat long text format; indices are 1-based and the leading spaces follow that layout.
        String s="    item ["+indexInFile+"]:\n        class = \"IntervalTier\"\n        name = \""+name()+"\" \n"+
                "        xmin = "+getStartTime()+" \n"+
                "        xmax = "+getEndTime()+" \n"+
                "        intervals: size = "+size()+"\n";
        for(int i=0;i<size();i++){
            Interval inter=(Interval)get(i);
            s+="        intervals ["+(i+1)+"]:\n            xmin = "+inter.getStartBoundary()+" \n"+
            "            xmax = "+inter.getEndBoundary()+" \n"+
            "            text = \""+inter.getLabel().replace("\"","\"\"")+"\" \n";
        }
        return s;
    }

    /**
     * Returns the start time of the given interval
     *
     * @param index index of the interval
     *
     * @return the start time of the interval at the given index, in seconds
     * @see #getEndBoundary(int)
     */
    public double getStartBoundary(int index){
        return ((Interval) get(index)).getStartBoundary();
    }

    /**
     * Returns the end time of the given interval
     *
     * @param index index of the interval
     *
     * @return the end time of the interval at the given index, in seconds
     * @see #getStartBoundary(int)
     */
    public double getEndBoundary(int index){
        return ((Interval) get(index)).getEndBoundary();
    }

    /**
     * Returns the label of the given interval
     *
     * @param index index of the interval
     *
     * @return the label of the interval, as a String
     */
    public String getLabel(int index){
        return ((Interval) get(index)).getLabel();
    }

    /**
     * Returns a String representing this interval tier (human readable form)
     *
     * @return the String
     */
    public String toString(){
        String s=name()+": "+size()+" elements.\n";
        for(int i=0;i<size();i++)
            s+=(i+1)+" : "+((Interval)get(i)).getStartBoundary()+"\n";
        return s;
    }

    /**
     * Gets the index of the interval that occurs at the specified time in this interval tier
     *
     * @param time the time in seconds
     *
     * @return the index of the first interval that ends at or after the given time.
     * Returns -1 if the time is outside the tier or no interval contains the specified time.
     */
    //retourne l'indice ou (si aucun) -1
    public int getIntervalAt(double time){
        // Linear scan returning the first interval whose end is at or after time, so a time on a
        // boundary maps to the earlier interval.
        if (time<getStartTime() || time>getEndTime()) return -1;
        for(int current_index=0;current_index<size();current_index++){
            if(((Interval)get(current_index)).getEndBoundary()>=time)
                return current_index;
        }
        return -1;
    }

    /**
     * Verifies that specified time starts or ends an interval in this interval tier,
     * with a specified tolerance in milliseconds
     *
     * @param time the time in seconds
     * @param precisionMilliseconds the precision in ms on the exact time
     *
     * @return true if time corresponds to a boundary is this tier
     */
    public boolean hasBoundaryAtTime(double time, double precisionMilliseconds){
        int intervalIndex = getIntervalAt(time);
        // Tolerance is in milliseconds, converted to seconds, e.g. 5 ms gives 0.005.
        if((intervalIndex >= 0) && ((Math.abs(getStartBoundary(intervalIndex) - time) <= precisionMilliseconds/1000) || (Math.abs(getEndBoundary(intervalIndex) - time) <= precisionMilliseconds/1000))) return true;
        else return false;
    }

    /**
     *
     * Inserts a boundary in this interval tier at a specific time
     *
     * @param time the time to insert a boundary, in seconds
     * @param text the text of the created interval
     *
     * @return true if the boundary was successfully inserted
     */
    public boolean insertBoundary(double time, String text){
        int index=getIntervalAt(time);
        if(index==-1)
            return false;
        else{
            // A time equal to the interval's end is already a boundary, so nothing is split and
            // false is returned.
            double oldTime = ((Interval)get(index)).getEndBoundary();
            if(oldTime != time){
                ((Interval)get(index)).setMax(time);
                // The new interval takes the right part and the given text; the left part keeps
                // its old label.
                add(index + 1, new Interval(time, oldTime,text));
                return true;
            }
            else return false;
        }
    }

    /**
     *
     * Inserts a boundary in this interval tier at a specific time, with empty text
     *
     * @param time the time to insert a boundary, in seconds
     *
     * @return true if the boundary was successfully inserted
     */
    @Override
    public boolean insertBoundary(double time){
        return insertBoundary(time, "");
    }

    /**
     *
     * Gets all boundary times in this interval tier, as an array of (min, max) time values
     *
     * @return boundary times
     */
    public double[][] getTimes(){
        double[][] times = new double[size()][2];
        for(int i = 0; i < size(); i++){
            times[i][0] = getStartBoundary(i);
            times[i][1] = getEndBoundary(i);
        }

        return times;
    }

    /**
     *
     * Returns the start and end times of a given interval, as a array of two values (min, max)
     *
     * @param intervalIndex the interval index
     *
     * @return the given interval times
     */
    public double[] getTime(int intervalIndex){
        double[] time = new double[2];
        time[0] = getStartBoundary(intervalIndex);
        time[1] = getEndBoundary(intervalIndex);
        return time;
    }


    /**
     *
     * Returns the time of the midpoint (average of interval start and end times) of the given interval
     *
     * @param intervalIndex the interval index
     *
     * @return the given interval midpoint time
     */
    public double getMidpoint(int intervalIndex){
        // Start plus half the duration, e.g. [2,4] gives 3.
        return (getStartBoundary(intervalIndex)+getIntervalDuration(intervalIndex)/2);
    }

    /**
     *
     * Returns the duration of the given interval
     *
     * @param intervalIndex the interval index
     *
     * @return the given interval duration
     */
    public double getIntervalDuration(int intervalIndex){
        return (getEndBoundary(intervalIndex) - getStartBoundary(intervalIndex));
    }

    /**
     *
     * Returns the part of this interval tier delimited by two boundaries
     *
     * @param startTime the start boundary of the part to extract, in seconds
     * @param endTime the end boundary of the part to extract, in seconds
     * @param preserveTimes whether the times in the extracted tier should be preserved (if true) or reset to 0 as start time (if false)
     *
     * @return the extracted tier delimited by startTime and endTime
     */
    public IntervalTier extractPart(double startTime, double endTime, boolean preserveTimes){
        // Without preserved times everything shifts so the extract starts at 0.
        double offset = preserveTimes? 0 : startTime;
        IntervalTier t = new IntervalTier(name(), startTime-offset, endTime-offset);
        boolean finished = false;
        for (int i=0;!finished && i<size();i++)
        {
            Interval interv = (Interval)get(i);
            if (interv.includedIn(startTime, endTime, true))
                t.add(new Interval(interv.getStartBoundary()-offset, interv.getEndBoundary()-offset, interv.getLabel()));
            else if (interv.getEndBoundary() > startTime && interv.getEndBoundary() < endTime) t.add(new Interval(startTime-offset, interv.getEndBoundary()-offset, interv.getLabel()));
            else if (interv.getEndBoundary() > startTime && interv.getStartBoundary() < endTime)
            {
                t.add(new Interval(Math.max(interv.getStartBoundary(), startTime)-offset, endTime-offset, interv.getLabel()));
                // An interval reaching or crossing endTime is clipped and ends the scan, since later
                // intervals start after it.
                finished = true;
            }
        }
        // Drops the initial empty interval from the constructor when real intervals were added.
        if (t.size()>1) t.remove(0);

        return t;
    }


    /**
     *
     * Sets the text of a given interval
     *
     * @param index the interval index
     * @param text the new interval text
     *
     * @return true if the text could be modified, false otherwise
     */
    public boolean setText(int index, String text){
        if(index >= 0 && index < size()){
            ((Interval)get(index)).setLabel(text);
            return true;
        }
        else return false;
    }

    /**
     *
     * Sets the start boundary of a given interval
     *
     * @param index the interval index
     * @param startBoundary the new interval start boundary, in seconds.
     * The boundary must be inside the global start and end times of the tier
     *
     * @return true if the start boundary could be modified, false otherwise
     */
    public boolean setStartBoundary(int index, double startBoundary){
        // The new start is only checked against the tier range, not against neighbouring intervals
        // or the interval's own end.
        if(index >= 0 && index < size() && startBoundary >= getStartTime() && startBoundary <= getEndTime()){
            ((Interval)get(index)).setMin(startBoundary);
            return true;
        }
        else return false;
    }

    /**
     *
     * Sets the end boundary of a given interval
     *
     * @param index the interval index
     * @param endBoundary the new interval end boundary, in seconds.
     * The boundary must be inside the global start and end times of the tier
     *
     * @return true if the end boundary could be modified, false otherwise
     */
    public boolean setEndBoundary(int index, double endBoundary){
        if(index >= 0 && index < size() && endBoundary >= getStartTime() && endBoundary <= getEndTime()){
            ((Interval)get(index)).setMax(endBoundary);
            return true;
        }
        else return false;
    }

}
