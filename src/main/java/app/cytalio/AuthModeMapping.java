/*
 * Builds a table indexed by AuthMode ordinal that turns ApiKey, OAuth, Unsupported and Invalid
 * into 1 to 4 for switch statements; any other constant keeps 0.
 */
package app.cytalio;

public abstract class AuthModeMapping {
    public static final int[] $SwitchMap$qbot$AuthMode;

    static {
        int[] map = new int[AuthMode.values().length];
        // Each entry is guarded on its own, so a constant missing at run time leaves only its slot
        // at 0.
        try {
            map[AuthMode.ApiKey.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[AuthMode.OAuth.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[AuthMode.Unsupported.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[AuthMode.Invalid.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$qbot$AuthMode = map;
    }
}
