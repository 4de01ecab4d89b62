/*
 * Lets concurrent callers share one piece of work per key. In load, callers with the same key
 * await a single lazily started async task on an IO supervisor scope, and a reader count decides
 * when the entry goes away. In fetch, callers share one pending read of a request's content, and
 * the finished result is kept in resources until remove or update drops it. One mutex guards
 * flights, resources, pinned and flightsOfResources. Every await happens outside the lock, so a
 * slow load never blocks other keys.
 */
package app.session2

import app.model.TimelineSupport
import app.model.VmResourceRequest
import app.model.VmTimelineItem
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

// Concurrent loads of the same key share one lazily started task.
internal class ArtifactFlightGroup {
    /**
     * SupervisorJob keeps a failing load from cancelling the scope and the other keys' tasks
     * running in it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()
    private val flights = LinkedHashMap<String, Flight>()

    /**
     * readers counts the callers currently awaiting task, and starts at 1 for the caller that
     * creates the flight.
     */
    private class Flight(
        val task: Deferred<DownloadedConversationFile>,
        var readers: Int = 1
    )

    suspend fun load(
        key: String,
        block: suspend () -> DownloadedConversationFile
    ): DownloadedConversationFile {
        // Looking up or creating under the lock means two callers with the same key can never both
        // create a task.
        val flight = mutex.withLock {
            val current = flights[key]
            if (current == null) {
                // LAZY keeps block from running inside the mutex; it only runs once start is
                // called after the lock is released.
                val created = Flight(scope.async(start = CoroutineStart.LAZY) { block() })
                flights[key] = created
                created
            } else {
                current.readers++
                current
            }
        }
        // Every caller calls start, and the call does nothing if the task is already running or
        // finished.
        flight.task.start()
        try {
            return flight.task.await()
        } finally {
            // NonCancellable lets a cancelled caller still take its count off; without it the
            // count never reaches zero and the entry stays. Example: two readers, the first is
            // cancelled so readers goes 2 to 1 and the task keeps running; the second finishes so
            // readers reaches 0 and the entry is removed.
            withContext(NonCancellable) {
                mutex.withLock {
                    flight.readers--
                    if (flight.readers == 0) {
                        // A finished task is no longer active, so cancel only fires when every
                        // reader left before the work completed.
                        flights.remove(key)?.let { completed ->
                            if (completed.task.isActive) completed.task.cancel()
                        }
                    }
                }
            }
        }
    }

    /** Resource contents read through [fetch], by the timeline key of their item. */
    private val resources = LinkedHashMap<String, StreamDescriptor>()
    private val pinned = HashSet<String>()

    private fun keyOf(request: VmResourceRequest) =
        "vm:${TimelineSupport.joinStrings(request.scope.toStorageKey(), request.turnID, request.itemID)}"

    /** The request's content, read once by [load] (concurrent callers share the read) and kept. */
    suspend fun fetch(request: VmResourceRequest, load: suspend () -> StreamDescriptor): StreamDescriptor {
        val key = keyOf(request)
        // A kept result is returned without starting any read.
        mutex.withLock { resources[key] }?.let { return it }
        val deferred = mutex.withLock {
            flightsOfResources.getOrPut(key) { scope.async(start = CoroutineStart.LAZY) { load() } }
        }
        deferred.start()
        try {
            val content = deferred.await()
            // Content is kept only if this deferred is still the registered flight; after update
            // it is still returned to the caller but not stored.
            mutex.withLock { if (flightsOfResources[key] === deferred) resources[key] = content }
            return content
        } finally {
            // The flight is removed only once it has finished. A cancelled caller leaves a running
            // read in place for the others, and the read is not cancelled.
            withContext(NonCancellable) { mutex.withLock { if (flightsOfResources[key] === deferred && !deferred.isActive) flightsOfResources.remove(key) } }
        }
    }

    private val flightsOfResources = LinkedHashMap<String, Deferred<StreamDescriptor>>()

    /** Forgets the request's content unless its item is pinned. */
    suspend fun remove(request: VmResourceRequest) {
        val key = keyOf(request)
        mutex.withLock { if (key !in pinned) resources.remove(key) }
    }

    /** The request's content changed on the server: the kept copy goes, pinned or not. */
    suspend fun update(request: VmResourceRequest) {
        mutex.withLock {
            // Dropping the pending flight as well makes the next fetch start a new read, and the
            // identity check in fetch stops the old read from storing its result.
            resources.remove(keyOf(request))
            flightsOfResources.remove(keyOf(request))
        }
    }

    /** A pinned item's content stays in memory through [remove]. */
    suspend fun setPinnedMemory(item: VmTimelineItem, isPinned: Boolean) {
        mutex.withLock { if (isPinned) pinned += item.timelineKey else pinned -= item.timelineKey }
    }
}
