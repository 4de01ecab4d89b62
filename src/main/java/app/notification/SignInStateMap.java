/*
 * Maps each SignInState ordinal to a switch case number: NOT_SIGNED_IN 1, USER_MISMATCH 2, ALLOW
 * 3.
 */
package app.notification;

/**
 * <p>SwitchMap companion for {@link SignInState}.</p>
 */
public abstract class SignInStateMap {
    public static final int[] $SwitchMap$app$notification$SignInState;

    static {
        int[] map = new int[SignInState.values().length];
        // Each store is guarded, so a constant missing at run time leaves its slot 0 instead of
        // failing class initialization.
        try {
            map[SignInState.NOT_SIGNED_IN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[SignInState.USER_MISMATCH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[SignInState.ALLOW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$notification$SignInState = map;
    }
}
