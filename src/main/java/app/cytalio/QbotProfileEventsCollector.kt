/*
 * Collects session events for a profile source and hands refresh work to a separate observer
 * coroutine. The two share a conflated signal channel, a pending set of hints, and generation and
 * overflow references.
 */
package app.cytalio

import app.feedback.ProfileStreamDecoder as SuspendDispatcher
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.editor.SessionDispatcher
import app.session2.SseEventProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

suspend fun QbotProfileEventsCollector(scope: CoroutineScope, host: SessionManager, profiles: SourceKey) {
    // Conflated, so several signals sent before the observer runs merge into a single wake-up.
    val signal = Channel<Unit>(Channel.CONFLATED)
    val pending = LinkedHashSet<String>()
    val overflow = Ref.ObjectRef<kotlinx.coroutines.Job?>()
    val generation = Ref.ObjectRef<String?>()
    val overflowed = Ref.BooleanRef()
    val observer = scope.launch {
        QbotSyncCoroutine(signal, host, profiles, pending, generation, overflow)(this)
    }

    AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_profile_events phase=observing")
    // Initial signal makes the observer run once before any event arrives.
    signal.trySend(Unit)
    try {
        host.source.eventChannel
            .collect(SessionDispatcher(SuspendDispatcher(SseEventProcessor(host.collectorFor(profiles), profiles, signal, pending, generation, overflow, overflowed), 2), 6, host.source))
        // When collection ends normally, closing the signal lets the observer finish and join
        // waits for it.
        signal.close()
        observer.join()
    } finally {
        // On an error or cancellation, the observer is stopped and the channel is closed.
        observer.cancel()
        signal.close()
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_profile_events phase=stopped pending_count=${pending.size}")
    }
}

// Drops the oldest pending hint once 64 are queued, logging the first time it happens.
internal fun addCoalesced(set: LinkedHashSet<String>, stopRef: Ref.BooleanRef, s: String) {
    // A hint already queued is simply re-added, so no hint is dropped; a new hint arriving at 64
    // removes the first-inserted one, and the size stays at 64.
    if (set.size >= 64 && !set.contains(s)) {
        set.remove(set.first())
        if (!stopRef.element) {
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot profile event=refresh_hints_coalesced limit=64")
        }
        // The flag stays set, so later calls that share this reference do not log again.
        stopRef.element = true
    }
    set.add(s)
}
