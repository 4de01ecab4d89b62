/*
 * Builds, once at class load, a table from TriState ordinals to case numbers 1 to 3 for switches
 * over TriState.
 */
package app.chat;

public abstract class TriStateModeMapping {
    // Switch case number for each mode's ordinal.
    public static final int[] $SwitchMap$app$chat$TriStateMode;

    static {
        int[] mapping = new int[TriState.values().length];
        // A constant absent at run time throws NoSuchFieldError, which is caught so that its slot
        // stays 0.
        try {
            mapping[TriState.Off.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TriState.Auto.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TriState.On.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$TriStateMode = mapping;
    }
}
