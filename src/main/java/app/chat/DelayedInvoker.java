/*
 * Restart lambda that calls ComposerScreenKt.ObserveLifecycle again when Compose recomposes its
 * scope. It passes the captured key, enabled flag and event callback.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class DelayedInvoker implements Function2 {
    public final int variant;
    public final Object key;
    public final boolean enabled;
    public final Function0 onEvent;

    public DelayedInvoker(Object key, boolean enabled, Function0 onEvent, int changed, int variant) {
        this.variant = variant;
        this.key = key;
        this.enabled = enabled;
        this.onEvent = onEvent;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int variant = this.variant;
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // Both branches are identical, so any variant makes the same call. In each, the flags come
        // from a fixed constant passed through updateChangedFlags rather than from captured state.
        switch (variant) {
            case 0:
                {
                    int flags = RecomposeScopeImplKt.updateChangedFlags(385);
                    ComposerScreenKt.ObserveLifecycle(key, this.enabled, onEvent, composer, flags);
                    break;
                }
            default:
                {
                    int flags = RecomposeScopeImplKt.updateChangedFlags(385);
                    ComposerScreenKt.ObserveLifecycle(key, this.enabled, onEvent, composer, flags);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
