/*
 * One shared no-argument callback that does nothing and returns null when invoked.
 */
package app.settings;

import kotlin.jvm.functions.Function0;

public final class EmptyActionLambda implements Function0 {

    public static final EmptyActionLambda INSTANCE = new EmptyActionLambda();

    @Override
    public Object invoke() {
        return null;
    }
}
