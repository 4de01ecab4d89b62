/*
 * Table from TriState ordinals to case numbers Off 1, Auto 2, On 3; a constant missing at run time
 * leaves its slot 0.
 */
package app.chat;

public abstract class ToggleModeSwitchMap {
    public static final int[] $SwitchMap$app$chat$ToggleMode;

    static {
        int[] is = new int[TriState.values().length];
        try {
            is[TriState.Off.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[TriState.Auto.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[TriState.On.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$ToggleMode = is;
    }
}
