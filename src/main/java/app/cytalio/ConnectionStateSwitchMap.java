/*
 * Builds, once at class load, a table from each ConnectionState ordinal to a case number from 1 to
 * 5, so a switch can branch on is[state.ordinal()]; for example, ERROR's slot holds 3. Constants
 * not listed here keep 0.
 */
package app.cytalio;

// Ordinal lookup table used by switches over ConnectionState.
public abstract class ConnectionStateSwitchMap {
    public static final int[] $SwitchMap$app$qbot$ConnectionState;

    static {
        int[] is = new int[ConnectionState.values().length];
        // Each assignment sits in its own try, so a constant that is absent at run time
        // (NoSuchFieldError) leaves its slot at 0 instead of failing class initialisation.
        try {
            is[ConnectionState.LOADING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConnectionState.CONNECTING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConnectionState.ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConnectionState.OFFLINE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConnectionState.RECONNECTING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$qbot$ConnectionState = is;
    }
}
