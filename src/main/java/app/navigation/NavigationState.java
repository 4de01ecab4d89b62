/*
 * Holds shared navigation state: a generation counter, a lock, and a snapshot flow that starts
 * from nulls and false flags and is exposed read-only through store.
 */
package app.navigation;

import java.util.concurrent.atomic.AtomicLong;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class NavigationState {
    /**
     * StateTicket compares its generation with this counter when closed.
     */
    public final AtomicLong sequence = new AtomicLong(0L);
    public final java.lang.Object lock = new Object();
    public final MutableStateFlow stateFlow = StateFlowKt.MutableStateFlow(new NavigationSnapshot(null, null, false, false));
    public final StateFlow store = FlowKt.asStateFlow(stateFlow);

    public NavigationState() {
        super();
    }
}
