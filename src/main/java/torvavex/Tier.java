package torvavex;

import java.util.ArrayList;

/**
 * <code>Tier</code> is an unidimensional (time-dependant) container of
 * Intervals and/or Points. Concrete implementation: IntervalTier, PointTier.
 */
abstract public class Tier extends ArrayList<AtomicObject> {

    private String name;	// Tier name
    private double startTime;
    private double endTime;

    public Tier(String name, double startTime, double endTime, int size) {
        // size is only an initial capacity; the tier starts with no elements.
        super(size);
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    abstract String getFormattedData(int num);

    abstract boolean insertBoundary(double time, String label);

    abstract boolean insertBoundary(double time);

    public String name() {
        return name;
    }

    public double getStartTime() {
        return startTime;
    }

    public double getEndTime() {
        return endTime;
    }

    public void setName(String newName) {
        name = newName;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(double endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the objects which are between times min and max. Definition of "between" given by AtomicObject.includedIn()
     * @param min
     * @param max
     * @param boundsIncluded
     * @return an array of AtomicObject included in the corresponding interval.
     */
    public AtomicObject[] objectsIncludedIn(double min, double max, boolean boundsIncluded) {
        // The scan assumes elements are sorted by time, because it stops at the first one after
        // max.
        ArrayList objects = new ArrayList();

        for (int i = 0; i < this.size(); i++) {
            AtomicObject o = this.get(i);
            if (o.includedIn(min, max, boundsIncluded)) {
                objects.add(o);
            } else if (o.isAfter(max, boundsIncluded)) {
                break;
            }
        }
        return (AtomicObject[]) objects.toArray(new AtomicObject[0]);
    }

    /** 
     * Returns the objects (Interval or Point) which are before t.
     * @param t the time considered. 
     * @param boundsIncluded point equal to the boundary being included or not?
     * @return an array of objects before time t (can be empty).
     */
    public AtomicObject[] objectsBefore(double t, boolean boundsIncluded) {
        // DELTA widens the range slightly past the tier start so that an element starting exactly
        // at the start is still included when bounds are excluded.
        return objectsIncludedIn(getStartTime()-TextGrid.DELTA, t, boundsIncluded);
    }

    /**
     * Returns the objects (Interval or Point) which are after t.
     * @param t the time to consider.
     * @param boundsIncluded point equal to the boundary being included or not?
     * @return an array of objects*/
    public AtomicObject[] objectsAfter(double t, boolean boundsIncluded) {
        // DELTA widens the range slightly past the tier end, so an element ending exactly at the
        // end still counts when bounds are excluded.
        return objectsIncludedIn(t, getEndTime()+TextGrid.DELTA, boundsIncluded);
    }

    /**
     * Returns the text label of the element at position labelIndex in the tier.
     * @param labelIndex the position in the tier of the element to retrieve.
     */
    public abstract String getLabel(int labelIndex);

    /**
     * Modify the text label of the element at position labelIndex in the tier, with a new text label.
     * @param labelIndex the position in the tier of the element to modify.
     * @param text the new text label to write.
     */
    public abstract boolean setText(int labelIndex, String text);

    /**
     * Checks if the current tier is an interval tier.
     * @return true if the tier is an interval one, else false.
     */
    public boolean isIntervalTier() {
        // Any tier that is not an IntervalTier, such as a PointTier, is treated as a point tier by
        // callers.
        if (this instanceof IntervalTier) {
            return true;
        } else {
            return false;
        }
    }

    public abstract double[][] getTimes();

    public abstract double[] getTime(int elementIndex);

    public String[] getLabels() {
        String[] labels = new String[this.size()];
        for (int i = 0; i < this.size(); i++) {
            labels[i] = getLabel(i);
        }
        return labels;
    }

    public abstract Tier extractPart(double startTime, double endTime, boolean preserveTimes);

	/* Returns the number of elements in the tier */
    public int getElementsCount() {
        return this.size();
    }
}
