package app.chat;

/**
 * SurfaceKind ordinal to switch label, 1 to 4. Unlisted or missing constants map to 0.
 */
public abstract class SurfaceKindSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[TaskProduct.values().length];
        try {
            iArr[TaskProduct.EDITOR_AGENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[TaskProduct.DESKTOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[TaskProduct.CLI.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[TaskProduct.CLOUD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = iArr;
    }
}
