/*
 * Fixed width 64 and height 36, stored as floats at class load.
 */
package app.chat;

public abstract class Dimensions {
    public static final float width;
    public static final float height;

    static {
        width = 64;
        height = 36;
    }
}
