package app.chat;

import base.VoidResult;
import kotlin.jvm.functions.Function0;
import callbacks.PairCallback;
import runtime.ComposerHandle;
import runtime.RuntimeHelpers;

/**
 * Restart callback that re-invokes ObserveLifecycle with the captured key, enabled flag and
 * callback.
 */
public final class DelayedInvoker implements PairCallback {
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
        ComposerHandle composer = (ComposerHandle) o;
        ((Integer) o1).getClass();
        switch (variant) {
            case 0:
                {
                    // Fixed flags of 385 are used rather than anything from the caller, and the
                    // changed constructor argument is not stored.
                    int flags = RuntimeHelpers.updateChangedFlags(385);
                    ComposerScreenKt.ObserveLifecycle(key, this.enabled, onEvent, composer, flags);
                    break;
                }
            // Same call as case 0.
            default:
                {
                    int flags = RuntimeHelpers.updateChangedFlags(385);
                    ComposerScreenKt.ObserveLifecycle(key, this.enabled, onEvent, composer, flags);
                    break;
                }
        }
        return VoidResult.INSTANCE;
    }
}
