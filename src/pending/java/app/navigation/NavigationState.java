package app.navigation;

import java.util.concurrent.atomic.AtomicLong;

public final class NavigationState {
    /**
     * The sequence is compared against the generation stored in each ticket.
     */
    public final AtomicLong sequence = new AtomicLong(0L);
    public final java.lang.Object lock = new Object();
    /**
     * The state starts as an empty snapshot, with null fields and both flags false.
     */
    public final Ed.C0_2 stateFlow = Ed.x_2.c(new NavigationSnapshot(null, null, false, false));
    public final Ed.k0_2 store = new Ed.k0_2(stateFlow);

    public NavigationState() {
        super();
    }
}
