package app.chat;

/**
 * Two shared composable slots, each built once when the class loads.
 */
public abstract class ThemeStyles {
    public static final W0.d_2 lightStyle;
    public static final W0.d_2 darkStyle;

    static {
        ScreenContentLambda2 slotContent = ScreenContentLambda2.emptyStateScaffold;
        // The numeric keys identify each slot. Changing one makes it count as a different slot.
        lightStyle = new W0.d_2(slotContent, false, 393798633);
        ScreenContentLambda2 boxContent = ScreenContentLambda2.boxWithConstraintsContent;
        darkStyle = new W0.d_2(boxContent, false, 906258766);
    }
}
