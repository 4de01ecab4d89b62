/*
 * Reacts to lifecycle events by updating or reading one Compose state, with kind choosing the
 * behavior.
 */
package app.chat;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class LifecycleStateObserver implements LifecycleEventObserver {
    public final MutableState state;
    public final int kind;

    public LifecycleStateObserver(MutableState mutableState, int kind) {
        this.kind = kind;
        this.state = mutableState;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        switch (kind) {
            case 0:
                // Kind 0 mirrors resumed status: true on ON_RESUME, false on ON_PAUSE, and other
                // events leave it unchanged.
                if (event == Lifecycle.Event.ON_RESUME) {
                    state.setValue(Boolean.TRUE);
                }
                if (event == Lifecycle.Event.ON_PAUSE) {
                    state.setValue(Boolean.FALSE);
                    return;
                }
                return;
            case 1:
                // The callback is read from the state at each resume, so the most recently stored
                // Function0 runs; for kind 1 the state must hold a Function0.
                if (event == Lifecycle.Event.ON_RESUME) {
                    ((Function0) state.getValue()).invoke();
                    return;
                }
                return;
            default:
                // Any other kind only clears the flag, on pause or stop, and never sets it true.
                if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_STOP) {
                    state.setValue(Boolean.FALSE);
                    return;
                }
                return;
        }
    }
}
