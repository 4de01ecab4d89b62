/*
 * Holds one float constant, assigned 18 in the static initializer.
 */
package app.voice4;

public abstract class DefaultSizes {
    public static final float DEFAULT_SIZE;

    static {
        DEFAULT_SIZE = 18;
    }
}
