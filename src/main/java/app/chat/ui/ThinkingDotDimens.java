package app.chat.ui;

/**
 * Fixed size and gap values for the thinking dots, stored as plain floats.
 */
public abstract class ThinkingDotDimens {
    public static final float dotSize;
    public static final float dotGap;

    static {
        dotSize = 30;
        dotGap = 12;
    }
}
