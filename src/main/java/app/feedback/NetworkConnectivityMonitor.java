/*
 * Tracks whether the device has a usable network and exposes the answer as a StateFlow<Boolean>
 * kept in a ResolvedRoute holder. The constructor seeds the flow from getActiveNetwork, then
 * registers a NetworkStateCallback for the default network. If the manager is absent, the flow
 * keeps its seeded value of true. If registration throws, the constructor forces the flow to true
 * and logs a warning. Writes to the holder take its lock and apply only while enabled is set, and
 * close clears enabled before it unregisters the callback.
 */
package app.feedback;

import android.content.Context;
import android.net.ConnectivityManager;
import app.core2.HashCombiner;
import app.diagnostics.AppLogger;
import app.state.ResolvedRoute;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class NetworkConnectivityMonitor implements AutoCloseable {

    /**
     * No replay and a one-item buffer that drops the oldest item, so an emission never suspends
     * and an undelivered item is replaced by the newer one.
     */
    public final MutableSharedFlow pendingEvents;
    public final MutableSharedFlow pendingEventsSink;
    public final SharedFlow events;
    public final SharedFlow sinkEvents;
    public final ConnectivityManager connectivityManager;
    public final ResolvedRoute stateHolder;
    public final StateFlow<Boolean> connectedState;
    public final NetworkStateCallback networkCallback;

    public NetworkConnectivityMonitor(Context context) {
        BufferOverflow dropOldest = BufferOverflow.DROP_OLDEST;
        this.pendingEvents = SharedFlowKt.MutableSharedFlow(0, 1, dropOldest);
        this.pendingEventsSink = SharedFlowKt.MutableSharedFlow(0, 1, dropOldest);
        // These read-only views let collectors observe events without being able to emit them.
        this.events = FlowKt.asSharedFlow(this.pendingEvents);
        this.sinkEvents = FlowKt.asSharedFlow(this.pendingEventsSink);
        // getSystemService can return null, and every later use checks for that.
        this.connectivityManager = context.getSystemService(ConnectivityManager.class);
        // Without a ConnectivityManager the device is assumed to be online.
        boolean z2 = this.connectivityManager == null || this.connectivityManager.getActiveNetwork() != null;
        ResolvedRoute journeyStateVault = new ResolvedRoute();
        MutableStateFlow mutableStateFlow = StateFlowKt.MutableStateFlow(z2);
        // The writable flow and its read-only view must refer to the same flow, so values set
        // through mutableValue appear in connectedState.
        journeyStateVault.mutableValue = mutableStateFlow;
        journeyStateVault.readOnlyValue = FlowKt.asStateFlow(mutableStateFlow);
        // Writes are accepted from construction until close clears this flag.
        journeyStateVault.enabled = true;
        this.stateHolder = journeyStateVault;
        this.connectedState = (StateFlow) this.stateHolder.readOnlyValue;
        this.networkCallback = new NetworkStateCallback(0, this);
        Object registration;
        // Any exception from registration is captured as a Result failure instead of escaping, so
        // construction still completes.
        try {
            if (this.connectivityManager != null) {
                this.connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
            } else {
                AppLogger.INSTANCE.warn("Alnevio.Network", "ConnectivityManager unavailable; network-aware reconnect disabled", null);
            }
            registration = Unit.INSTANCE;
        } catch (Throwable th) {
            registration = ResultKt.createFailure(th);
        }
        Throwable failure = registration instanceof Result.Failure ? ((Result.Failure) registration).exception : null;
        if (failure != null) {
            ResolvedRoute journeyStateVault2 = this.stateHolder;
            synchronized (journeyStateVault2) {
                // The write follows the holder's rule and is applied only while the monitor has
                // not been closed.
                if (journeyStateVault2.enabled) {
                    MutableStateFlow state = (MutableStateFlow) journeyStateVault2.mutableValue;
                    Boolean boolValueOf = Boolean.TRUE;
                    // Forcing true treats the device as online when changes cannot be tracked, the
                    // same choice made when the manager is missing.
                    state.setValue(boolValueOf);
                }
            }
            String message = "registerDefaultNetworkCallback failed; using optimistic connectivity fallback: "
                    + failure.getMessage();
            AppLogger.INSTANCE.warn("Alnevio.Network", message, null);
        }
    }

    public final StateFlow<Boolean> getConnectedState() {
        return this.connectedState;
    }

    /**
     * Reads the current value without suspending. It matches getConnectedState().getValue().
     */
    public final boolean isConnected() {
        return (Boolean) ((StateFlow) this.stateHolder.readOnlyValue).getValue();
    }

    @Override
    public final void close() {
        ResolvedRoute journeyStateVault = this.stateHolder;
        synchronized (journeyStateVault) {
            // Cleared under the lock before unregistering, so writes that check enabled stop
            // before the callback is removed.
            journeyStateVault.enabled = false;
        }
        try {
            ConnectivityManager manager = this.connectivityManager;
            if (manager == null) {
                return;
            }
            manager.unregisterNetworkCallback(this.networkCallback);
        } catch (Throwable th) {
            // Failures from unregistering are captured and discarded, so close does not propagate
            // them.
            ResultKt.createFailure(th);
        }
    }
}
