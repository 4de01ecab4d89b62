/*
 * Zero-argument callback that returns, as a boxed Boolean, whether its stored index is below 4 (3
 * gives true, 4 gives false).
 */
package app.auth2;

import kotlin.jvm.functions.Function0;

public final class IndexBelowFour implements Function0<Object> {
    public final int index;

    public IndexBelowFour(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        return index < 4;
    }
}
