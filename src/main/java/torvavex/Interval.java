package torvavex;

/**
 * A labelled time span; min and max are in seconds and are not checked against each other.
 */
public class Interval implements AtomicObject{
    
    private double min, max;
    private String text;

    public Interval(double min,double max, String text){
        this.min = min;
        this.max = max;
        this.text = text;
    }

    // Accessors

    /**
     * Returns the start time of the interval
     * 
     *
     * @return the start time of the interval in seconds
     */
    public double getStartBoundary(){
        return min;
    }

    /**
     * Returns the end time of the interval
     * 
     *
     * @return the end time of the interval in seconds
     */
    public double getEndBoundary(){
        return max;
    }

    /**
     * Returns the interval label
     * 
     *
     * @return the interval label as a String
     */
    public String getLabel(){
        return text;
    }

    /**
     * Checks if this interval contains a given time
     *
     * @param t the time to check if it is contained in this interval
     * @param boundsIncluded whether the interval bounds are taken into account or not
     *
     * @return true if and only if t is contained between the start time and the end time
     * 
     */
    public boolean includesTime(double t, boolean boundsIncluded){
        // With bounds excluded, a time equal to either boundary is not inside, so adjacent
        // intervals never both contain it.
        if(boundsIncluded)
            return (t >= getStartBoundary()) && (t <= getEndBoundary());
        else
            return (t > getStartBoundary()) && (t < getEndBoundary());
    }

    /**
     * Checks if this interval overlaps a given interval
     *
     * @param interv the other interval
     * @param boundsIncluded whether the interval bounds are taken into account or not
     *
     * @return true if and only if the two intervals overlap
     */
    public boolean overlaps(Interval interv, boolean boundsIncluded){
        // Inclusive overlap also counts intervals that only touch, e.g. [0,1] and [1,2].
        if(boundsIncluded)
            return (interv.getEndBoundary() >= this.getStartBoundary()) && (interv.getStartBoundary() <= this.getEndBoundary());
        else
            return (interv.getEndBoundary() > this.getStartBoundary()) && (interv.getStartBoundary() < this.getEndBoundary());
    }

    /**
     * Check if this interval is included unambiguously in a given interval
     *
     * @param min start time of the given interval
     * @param max end time of the given interval
     * @param boundsIncluded whether the interval bounds are taken into account or not
     */
    public boolean includedIn(double min, double max, boolean boundsIncluded){
        if(boundsIncluded)
            return (this.max <= max) && (this.min >= min);
        else
            return (this.max < max) && (this.min > min);
    }

    /**
     * Check if this interval is unambiguously before a given point in time.
     *
     * @param time the point of time
     * @param boundsIncluded whether the interval bounds are taken into account or not
     *
     * @return true if and only if its end boundary is before the given time
     */
    public boolean isBefore(double time, boolean boundsIncluded){
        if(boundsIncluded)
            return (this.max <= time);
        else
            return (this.max < time);
    }

    /**
     * Check if this interval is unambiguously after a given point in time.
     *
     * @param time the point of time
     * @param boundsIncluded whether the interval bounds are taken into account or not
     *
     * @return true if and only if its start boundary is after the given time
     */
    public boolean isAfter(double time, boolean boundsIncluded){
        if(boundsIncluded)
            return (this.min >= time);
        else
            return (this.min > time);
    }

    // Setters

    /**
     * 
     * Sets the minimum boundary of this interval
     * 
     * @param min the new minimum
     */
    public void setMin(double min)
    {
        this.min = min;
    }

    /**
     * 
     * Sets the maximum boundary of this interval
     * 
     * @param max the new maximum
     */
    public void setMax(double max)
    {
        this.max = max;
    }

    /**
     * 
     * Sets the text of this interval
     * 
     * @param text the new text
     */
    public void setLabel(String text)
    {
        this.text = text;
    }

}
