/*
 * Reacts to lifecycle events, and the constructor decides the behaviour. One constructor mirrors
 * whether the lifecycle is resumed into a PendingEventQueue; the other drives a SessionController
 * on start and stop events.
 */
package app.ui3;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import app.chat.SessionController;
import app.notification.PendingEventQueue;

// Variant 0 stores in the queue whether the flag is set and the lifecycle is at least resumed.
// Variant 1 starts or stops the session on lifecycle start/stop.
public final class LifecycleObserverAction implements LifecycleEventObserver {
    public final int variant;
    public final Object first;
    public final boolean flag;
    public final Object second;

    public LifecycleObserverAction(PendingEventQueue queue, boolean flag, Lifecycle lifecycle) {
        this.variant = 0;
        this.first = queue;
        this.flag = flag;
        this.second = lifecycle;
    }

    public LifecycleObserverAction(boolean flag, SessionController ephemeral, SessionController listed) {
        this.variant = 1;
        this.flag = flag;
        this.first = ephemeral;
        this.second = listed;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        switch (variant) {
            case 0: {
                PendingEventQueue queue = (PendingEventQueue) this.first;
                boolean hasLifecycle = this.flag;
                Lifecycle lifecycle = (Lifecycle) this.second;

                // The event itself is ignored. The state read is that of the captured lifecycle,
                // not the owner argument, so with flag false resumed is always stored as false.
                boolean focused = hasLifecycle && lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
                // resumed is written only while holding queue.lock.
                synchronized (queue.lock) {
                    queue.resumed = focused;
                }
                return;
            }
            default: {
                boolean hasLifecycle = this.flag;
                SessionController ephemeral = (SessionController) this.first;
                SessionController listed = (SessionController) this.second;

                // Acts only when flag is false and no ephemeral controller was given. Then
                // ON_START starts the listed session and ON_STOP calls stopDetailLive; any other
                // event, or a null listed controller, does nothing.
                if (!hasLifecycle && ephemeral == null) {
                    switch (event) {
                        case ON_START:
                            if (listed != null) listed.startSession();
                            break;
                        case ON_STOP:
                            if (listed != null) listed.stopDetailLive();
                            break;
                    }
                }
                return;
            }
        }
    }
}
