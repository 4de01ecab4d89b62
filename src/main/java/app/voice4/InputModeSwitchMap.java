/*
 * Numbers InputModeName constants by ordinal for switches: VOICE is 1, TEXT is 2, and 0 matches no
 * case.
 */
package app.voice4;

public abstract class InputModeSwitchMap {
    // ordinal lookup table used by switches over InputModeName
    public static final int[] $SwitchMap$app$voice4$InputModeName;

    static {
        int[] table = new int[InputModeName.values().length];
        // Each entry is guarded, so a constant missing at runtime leaves 0 instead of failing
        // class loading.
        try {
            table[InputModeName.VOICE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[InputModeName.TEXT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$app$voice4$InputModeName = table;
    }
}
