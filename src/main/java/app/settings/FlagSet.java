package app.settings;

/**
 * Holds a count and the flag array as given; count is not checked against its length.
 */
public final class FlagSet {

    public final int count;
    public final boolean[] values;

    /**
     * Throws NullPointerException when values is null because of the loop below.
     */
    public FlagSet(int count, boolean[] values) {
        this.count = count;
        this.values = values;

        // Touches every flag without using it.
        for (boolean flag : values) {
        }
    }
}
