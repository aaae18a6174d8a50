package torvavex;

/**
 * Common contract for time-bounded labelled elements; boundsIncluded chooses between closed and
 * open comparisons.
 */
public interface AtomicObject{

    // Accessors

    /**
     * Check if this interval is unambiguously before a given point in time.
     *
     * @param time the point of time
     * @param boundsIncluded whether the interval bounds are taken into account or not
     *
     * @return true if and only if its end boundary is before the given time
     */
    boolean isBefore(double time, boolean boundsIncluded);

    /**
     * Check if this interval is unambiguously after a given point in time.
     *
     * @param time the point of time
     * @param boundsIncluded whether the interval bounds are taken into account or not
     *
     * @return true if and only if its start boundary is after the given time
     */
    boolean isAfter(double time, boolean boundsIncluded);

    /**
     * Check if this interval is included unambiguously in a given interval
     *
     * @param min start time of the given interval
     * @param max end time of the given interval
     * @param boundsIncluded whether the interval bounds are taken into account or not
     */
    boolean includedIn(double min, double max, boolean boundsIncluded);

    /**
     * Returns the interval label
     *
     * @return the interval label as a String
     */
    String getLabel();

    // Setters

    /**
     *
     * Sets the label of this interval
     *
     * @param text the new text
     */
    void setLabel(String text);

}
