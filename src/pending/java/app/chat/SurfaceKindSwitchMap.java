package app.chat;

/**
 * SurfaceKind ordinal to switch label, 1 to 4. Unlisted or missing constants map to 0.
 */
public abstract class SurfaceKindSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[SurfaceKind.values().length];
        try {
            iArr[SurfaceKind.EDITOR_AGENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[SurfaceKind.DESKTOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[SurfaceKind.CLI.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[SurfaceKind.CLOUD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = iArr;
    }
}
