/*
 * Maps each BackDestination ordinal to a case number for switching on that enum: ACCOUNT_ENTRY
 * gives 1, PREVIOUS_ROUTE gives 2, and any other constant gives 0.
 */
package app.auth2;

public abstract class RouteSwitchMap {
    public static final int[] $SwitchMap$app$auth2$BackDestination;

    static {
        int[] ordinals = new int[BackDestination.values().length];
        try {
            ordinals[BackDestination.ACCOUNT_ENTRY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[BackDestination.PREVIOUS_ROUTE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$auth2$BackDestination = ordinals;
    }
}
