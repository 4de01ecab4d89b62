/*
 * Lifecycle observer that copies whether its Lifecycle is resumed into a MutableState flag on each
 * event it receives.
 */
package app.ui3;

import androidx.compose.runtime.MutableState;

public final class ResumeStateObserver implements androidx.lifecycle.LifecycleEventObserver {
    public final int kind;
    public final androidx.lifecycle.Lifecycle owner;
    public final MutableState flag;

    public ResumeStateObserver(androidx.lifecycle.Lifecycle lifecycle, MutableState mutableState, int kind) {
        this.kind = kind;
        this.owner = lifecycle;
        this.flag = mutableState;
    }

    @Override
    public final void onStateChanged(androidx.lifecycle.LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
        switch (kind) {
            // Kind 0 decides from the event itself. ON_RESUME gives true, and ON_PAUSE, ON_STOP
            // and ON_DESTROY give false. ON_CREATE, ON_START and ON_ANY fall back to the
            // lifecycle's current state.
            case 0: {
                boolean resumed = true;
                switch (event) {
                    case ON_RESUME:
                        break;
                    case ON_PAUSE:
                    case ON_STOP:
                    case ON_DESTROY:
                        resumed = false;
                        break;
                    default:
                        resumed = owner.getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED);
                        break;
                }
                flag.setValue(resumed);
                break;
            }
            default: {
                // Other kinds ignore the event and read the current state. This is true only in
                // RESUMED, since no state ranks above it.
                flag.setValue(this.owner.getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED));
                break;
            }
        }
    }
}
