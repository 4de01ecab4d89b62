/*
 * Adapts the MAX_OF function from IntMaxFunction2 to java.util.function.BiFunction, passing both
 * arguments through unchanged.
 */
package app.session2;

import java.util.function.BiFunction;

public final class BiFunctionAdapter implements BiFunction {
    @Override
    public final Object apply(Object t, Object u) {
        return IntMaxFunction2.Companion.getMAX_OF().invoke(t, u);
    }
}
