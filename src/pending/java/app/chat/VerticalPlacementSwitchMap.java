package app.chat;

/**
 * Maps VerticalPlacement ordinals to switch case numbers: Above is 1, Below is 2, and anything
 * else is 0.
 */
public abstract class VerticalPlacementSwitchMap {
    public static final int[] $SwitchMap$app$chat$VerticalPlacement;

    static {
        int[] is = new int[VerticalPlacement.values().length];
        try {
            is[VerticalPlacement.Above.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[VerticalPlacement.Below.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$VerticalPlacement = is;
    }
}
