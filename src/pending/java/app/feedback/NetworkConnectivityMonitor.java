package app.feedback;

import android.content.Context;
import android.net.ConnectivityManager;
import app.core2.HashCombiner;
import app.diagnostics.AppLogger;
import app.state.ResolvedRoute;

public final class NetworkConnectivityMonitor implements AutoCloseable {

    public final Ed.p0_2 pendingEvents;
    public final Ed.p0_2 pendingEventsSink;
    public final Ed.j0_2 events;
    public final Ed.j0_2 sinkEvents;
    public final ConnectivityManager connectivityManager;
    public final ResolvedRoute stateHolder;
    public final Ed.k0_2 connectedState;
    public final CacheStatusRecord networkCallback;

    public NetworkConnectivityMonitor(Context context) {
        Dd.a_2 dropOldest = Dd.a_2.DROP_OLDEST;
        this.pendingEvents = Ed.x_2.b(0, 1, dropOldest, 1);
        this.pendingEventsSink = Ed.x_2.b(0, 1, dropOldest, 1);
        this.events = new Ed.j0_2(this.pendingEvents);
        this.sinkEvents = new Ed.j0_2(this.pendingEventsSink);
        this.connectivityManager = context.getSystemService(ConnectivityManager.class);
        // Without a ConnectivityManager the device is assumed to be online.
        boolean z2 = this.connectivityManager == null || this.connectivityManager.getActiveNetwork() != null;
        ResolvedRoute journeyStateVault = new ResolvedRoute();
        Ed.C0_2 mutableStateFlow = Ed.x_2.c(z2);
        journeyStateVault.mutableValue = mutableStateFlow;
        journeyStateVault.readOnlyValue = new Ed.k0_2(mutableStateFlow);
        journeyStateVault.enabled = true;
        this.stateHolder = journeyStateVault;
        this.connectedState = (Ed.k0_2) this.stateHolder.readOnlyValue;
        this.networkCallback = new CacheStatusRecord(0, this);
        Object registration;
        try {
            if (this.connectivityManager != null) {
                this.connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
            } else {
                AppLogger.delegate.warn("Alnevio.Network", "ConnectivityManager unavailable; network-aware reconnect disabled", null);
            }
            registration = Vb.r_2.a;
        } catch (Throwable th) {
            registration = V6.g_2.e(th);
        }
        Throwable failure = Vb.m_2.a(registration);
        if (failure != null) {
            ResolvedRoute journeyStateVault2 = this.stateHolder;
            synchronized (journeyStateVault2) {
                if (journeyStateVault2.enabled) {
                    Ed.C0_2 state = (Ed.C0_2) journeyStateVault2.mutableValue;
                    Boolean boolValueOf = Boolean.TRUE;
                    state.m(null, boolValueOf);
                }
            }
            String message = HashCombiner.joinText(
                    "registerDefaultNetworkCallback failed; using optimistic connectivity fallback: ",
                    failure.getMessage(), "message");
            AppLogger.delegate.warn("Alnevio.Network", message, null);
        }
    }

    public final Ed.k0_2 getConnectedState() {
        return this.connectedState;
    }

    public final boolean isConnected() {
        return (Boolean) ((Ed.k0_2) this.stateHolder.readOnlyValue).a.getValue();
    }

    @Override
    public final void close() {
        ResolvedRoute journeyStateVault = this.stateHolder;
        synchronized (journeyStateVault) {
            journeyStateVault.enabled = false;
        }
        try {
            ConnectivityManager manager = this.connectivityManager;
            if (manager == null) {
                return;
            }
            manager.unregisterNetworkCallback(this.networkCallback);
        } catch (Throwable th) {
            V6.g_2.e(th);
        }
    }
}
