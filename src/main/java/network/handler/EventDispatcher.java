/*
 * Delivers a callback to each registered listener on that listener's own handler. Each LayoutHost
 * entry pairs a handler with a listener, and dispatchEvent hands action.accept(listener) to
 * Util.postOrRun, which runs it inline when already on that handler's thread and posts it
 * otherwise. priority and sink are only stored.
 */
package network.handler;

import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.source.MediaSource;
import retry.LayoutHost;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>Event dispatcher.</p>
 * 
 */
public final class EventDispatcher {
    /**
     * <p>Listener collection.</p>
     */
    public final CopyOnWriteArrayList listeners;
    public final int priority;
    public final MediaSource.MediaPeriodId sink;

    public EventDispatcher(CopyOnWriteArrayList listeners, int priority, MediaSource.MediaPeriodId sink) {
        this.listeners = listeners;
        this.priority = priority;
        this.sink = sink;
    }

    public final void dispatchEvent(Consumer action) {
        // A CopyOnWriteArrayList iterator is a snapshot, so listeners added or removed during
        // dispatch do not affect this pass.
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            // Each element must be a LayoutHost; anything else throws ClassCastException.
            LayoutHost host = (LayoutHost)iterator.next();
            Util.postOrRun(host.handler, () -> action.accept(host.listener));
        }

    }
}
