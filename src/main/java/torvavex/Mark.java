/*
 * Holds one time point with a text label, and compares that time with a single instant or an
 * interval, inclusively or strictly as the caller chooses.
 */
package torvavex;

class Mark implements AtomicObject {
	private double time;
	private String text;
	
	public Mark(double time, String text) {
		this.time = time;
		this.text = text;
	}
	
	public double getTime() {
		return time;
	}
	
	public String getLabel() {
		return text;
	}
	
	public boolean includedIn(double min, double max, boolean boundsIncluded) {
		if (boundsIncluded) {
			return (time <= max && time >= min);
		}
		else {
			// With bounds excluded, a mark lying exactly on either end is outside, so time 2.0
			// against min 2.0 fails here but passes above.
			return (time < max && time > min);
		}
	}
	
	public boolean isBefore(double t, boolean boundsIncluded) {
		if (boundsIncluded) {
			return (time <= t);
		} else {
			return (time < t);
		}
	}
	
	public boolean isAfter(double t, boolean boundsIncluded) {
		if (boundsIncluded) {
			return (time >= t);
		} else {
			return (time > t);
		}
	}
	
	public void setLabel(String text) {
		this.text = text;
	}
	
	public void setTime(double time) {
		this.time = time;
	}
}
