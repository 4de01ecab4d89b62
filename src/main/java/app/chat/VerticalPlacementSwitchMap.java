/*
 * Maps AnchorSide ordinals to case numbers once, when the class loads: Above 1 and Below 2. A
 * constant absent at run time leaves its slot 0.
 */
package app.chat;

public abstract class VerticalPlacementSwitchMap {
    public static final int[] $SwitchMap$app$chat$VerticalPlacement;

    static {
        int[] is = new int[AnchorSide.values().length];
        try {
            is[AnchorSide.Above.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[AnchorSide.Below.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$VerticalPlacement = is;
    }
}
