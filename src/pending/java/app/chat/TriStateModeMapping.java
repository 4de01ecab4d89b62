package app.chat;

public abstract class TriStateModeMapping {
    // Switch case number for each mode's ordinal.
    public static final int[] $SwitchMap$app$chat$TriStateMode;

    static {
        int[] mapping = new int[TriStateMode.values().length];
        // Each lookup is guarded separately so a missing constant skips only its own entry.
        try {
            mapping[TriStateMode.Off.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TriStateMode.Auto.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TriStateMode.On.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$TriStateMode = mapping;
    }
}
