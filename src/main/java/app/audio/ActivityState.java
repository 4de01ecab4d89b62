package app.audio;

/**
 * Running envelope and hysteresis counters for activity detection.
 */
public final class ActivityState {
    /**
     * Mutable running state with no synchronisation. It is kept between frames.
     */
    public float level;
    public boolean active;
    public float threshold;
    public int count;
    public int holdCount;

}
