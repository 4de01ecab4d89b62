package app.chat;

/**
 * Holds one shared composable slot, which is built once when the class loads.
 */
public abstract class StyleDefaults {
    public static final W0.d_2 defaultSlot;

    static {
        ScreenContentLambda2 slotContent = ScreenContentLambda2.buttonLabelButtonAlt;
        // The third argument is a fixed key that identifies this slot. Changing it makes the slot
        // count as a different one.
        defaultSlot = new W0.d_2(slotContent, false, -981444797);
    }
}
