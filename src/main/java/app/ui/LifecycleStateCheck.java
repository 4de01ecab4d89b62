/*
 * Kotlin no-argument function that reports, as a boxed Boolean, whether a Lifecycle's current
 * state passes the test chosen by kind. It reads the state afresh on each invoke.
 */
package app.ui;

import androidx.lifecycle.Lifecycle;
import kotlin.jvm.functions.Function0;

public final class LifecycleStateCheck implements Function0 {

    // 0: exactly RESUMED, 1: at least CREATED, otherwise: at least RESUMED.
    public final int kind;
    public final Lifecycle lifecycle;

    public LifecycleStateCheck(Lifecycle lifecycle, int kind) {
        this.kind = kind;
        this.lifecycle = lifecycle;
    }

    @Override
    public final Object invoke() {
        Boolean result;
        // With the lifecycle in STARTED, kind 0 gives false, kind 1 gives true and kind 2 gives
        // false, since STARTED lies between CREATED and RESUMED.
        switch (kind) {
            case 0:
                result = lifecycle.getCurrentState() == Lifecycle.State.RESUMED;
                break;
            case 1:
                result = Boolean.valueOf(this.lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED));
                break;
            default:
                result = Boolean.valueOf(this.lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED));
                break;
        }
        return result;
    }
}
