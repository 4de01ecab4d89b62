/*
 * Reads from the captured tracker, each time it is invoked, whether keyboard insets are shown.
 */
package app.cytalio;

import kotlin.jvm.functions.Function0;

public final class BooleanThunk implements Function0 {

    public final KeyboardInsetsTracker provider;
    public final int kind;

    public BooleanThunk(final KeyboardInsetsTracker provider, final int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public final Object invoke() {
        // Every kind value, including ones other than 0 and 1, returns the result of
        // provider.isInsetsShown().
        switch (this.kind) {
            case 0: {
                return provider.isInsetsShown();
            }
            case 1: {
                return provider.isInsetsShown();
            }
            default: {
                return provider.isInsetsShown();
            }
        }
    }
}
