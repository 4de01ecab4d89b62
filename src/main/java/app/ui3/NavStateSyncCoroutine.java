/*
 * Coroutine body that publishes a new navigation snapshot through a StateTicket, but only while
 * that ticket is still open and still the current generation of its NavigationState. It maps the
 * back stack entry to a destination tagged with the home draft id. It then replaces the
 * destination and the two flags in the current snapshot and keeps its detail back stack. A closed
 * ticket logs once, and a stale ticket reports through reportStale.
 */
package app.ui3;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.navigation.DestinationSnapshot;
import app.navigation.NavigationSnapshot;
import app.navigation.NavigationState;
import app.navigation.StateTicket;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.jvm.functions.Function2;
import androidx.navigation.NavBackStackEntry;
import net.ArtifactMapper;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class NavStateSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean forceUpdate;
    public final boolean keepAlive;
    public final StateTicket navPublisher;
    public final String tag;
    public final NavBackStackEntry route;

    public NavStateSyncCoroutine(StateTicket stateTicket, NavBackStackEntry routeKey, boolean keepAlive, boolean forceUpdate, String tag, Continuation continuation) {
        super(2, continuation);
        this.navPublisher = stateTicket;
        this.route = routeKey;
        this.keepAlive = keepAlive;
        this.forceUpdate = forceUpdate;
        this.tag = tag;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        return ((NavStateSyncCoroutine) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new NavStateSyncCoroutine(this.navPublisher, this.route, this.keepAlive, this.forceUpdate, this.tag, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        StateTicket ticket = this.navPublisher;
        NavBackStackEntry routeKey = this.route;
        // Stays null when there is no back stack entry, so the published snapshot then carries a
        // null destination.
        DestinationSnapshot destinationSnapshotWithHomeDraftId = null;
        if (routeKey != null) {
            destinationSnapshotWithHomeDraftId = HomeScreenComposablesKt.withHomeDraftId(ArtifactMapper.toDestination(routeKey), this.tag);
        }
        boolean keepAlive = this.keepAlive;
        boolean forceUpdate = this.forceUpdate;
        if (ticket.closed.get()) {
            // compareAndSet lets the closed-publisher line log at most once per ticket, however
            // often this runs after closing.
            if (ticket.closeLogged.compareAndSet(false, true)) {
                AppLogger.INSTANCE.log(LogLevel.INFO, "Alnevio.Nav", "NAV_STATE_CLOSED_PUBLISHER", null);
            }
        } else if (ticket.owner.sequence.get() != ticket.generation) {
            // The state has moved on to a newer publisher
            ticket.reportStale();
        } else {
            // The generation is checked twice. The read outside the lock skips locking for a
            // ticket already known to be stale. The second read, under state.lock, stops a ticket
            // that went stale between the two reads from overwriting a newer snapshot.
            NavigationState state = ticket.owner;
            synchronized (state.lock) {
                if (state.sequence.get() != ticket.generation) {
                    ticket.reportStale();
                } else if (!ticket.closed.get()) {
                    MutableStateFlow snapshots = state.stateFlow;
                    // The copy keeps the current detail back stack.
                    NavigationSnapshot current = (NavigationSnapshot) snapshots.getValue();
                    // Reading, copying and setting the snapshot all happen while the lock is held,
                    // so code synchronised on the same lock cannot run between the read and the
                    // write.
                    NavigationSnapshot snapshot = current.copy(destinationSnapshotWithHomeDraftId, current.getDetailBackStack(), keepAlive, forceUpdate);
                    snapshots.setValue(snapshot);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
