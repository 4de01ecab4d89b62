/*
 * A hand-written suspend state machine that serves as a flow body emitting download progress
 * events. `invoke` makes a fresh instance bound to the collector and starts it. Each later
 * resumption re-enters `invokeSuspend` and continues from `state`. `cursor`, `stepFlag` and
 * `scope` keep the loop's locals alive across a suspended emit or delay. After each emit, the code
 * closes the cursor it was holding before it either continues or ends. Only the pending/running
 * branch keeps the loop going.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.download

import android.app.DownloadManager
import android.database.Cursor
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// Polls the download every 500 ms and emits its progress until it completes, fails or is missing.
class DownloadProgressFlow(
    @JvmField val downloadId: Long,
    @JvmField val manager: ApkDownloadManager,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {

    /**
     * Holds the query cursor while an emit is suspended so the resume path can close it. It is
     * null while suspended in a delay or after the "not found" emit.
     */
    @JvmField
    var cursor: Cursor? = null

    /**
     * Saved loop flag; nonzero means keep polling after resuming.
     */
    @JvmField
    var stepFlag: Int = 0

    /**
     * Resume point: 0 is a fresh start, 1 to 3 follow the progress, completed and failed emits, 4
     * follows the "not found" emit, and 5 follows the delay. Any other value throws.
     */
    @JvmField
    var state: Int = 0

    /**
     * Holds the flow collector, set by `create` and saved again before every suspension.
     */
    @JvmField
    var scope: Any? = null

    override fun invoke(o: Any?, o1: Any?): Any? {
        val collector = o as FlowCollector<Any?>
        // Starting with a successful Unit result while `state` is 0 begins the first poll.
        return (create(collector, o1 as Continuation<Any?>) as DownloadProgressFlow).invokeSuspend(Result.success(Unit))
    }

    override fun create(h: Any?, d: Continuation<*>): Continuation<Unit> {
        // Each collection gets its own instance, so concurrent collectors never share the state
        // fields.
        val flow = DownloadProgressFlow(downloadId, manager, d as Continuation<Any?>)
        flow.scope = h
        return flow
    }

    override fun invokeSuspend(o: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        var keepPolling: Int
        val collector: FlowCollector<Any?>
        when (state) {
            0 -> {
                o.throwOnFailure()
                collector = scope as FlowCollector<Any?>
                keepPolling = 1
            }

            1, 2, 3, 4 -> {
                // Only a resumed progress emit keeps polling. Resuming after the completed, failed
                // or not-found emits sets the flag to 0, so the loop below returns Unit at once.
                keepPolling = if (state == 1) stepFlag else 0
                val previous = cursor
                collector = scope as FlowCollector<Any?>
                if (state != 4) {
                    // State 4 saved no cursor, so nothing is closed. Closing happens before
                    // `throwOnFailure`, so the cursor is released even when the emit failed.
                    previous!!.close()
                }
                o.throwOnFailure()
                if (keepPolling != 0) {
                    scope = collector
                    cursor = null
                    stepFlag = keepPolling
                    state = 5
                    // This delay mirrors the wait at the end of the loop body, because resuming
                    // from a progress emit skips that part of the loop.
                    if (suspend { delay(500L) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        return suspended
                    }
                }
            }

            5 -> {
                keepPolling = stepFlag
                collector = scope as FlowCollector<Any?>
                o.throwOnFailure()
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        while (true) {
            if (keepPolling == 0) {
                return Unit
            }
            val query = DownloadManager.Query().setFilterById(downloadId)
            val result = manager.getDownloadManager().query(query)
            // A null cursor or a query with no rows counts as a missing download.
            if (result != null && result.moveToFirst()) {
                val status = result.getInt(result.getColumnIndexOrThrow("status"))
                // Any status not listed below, such as paused, emits nothing: the cursor is closed
                // and polling continues after the delay.
                when (status) {
                    // pending or running
                    1, 2 -> {
                        val downloaded = result.getLong(result.getColumnIndexOrThrow("bytes_so_far"))
                        val total = result.getLong(result.getColumnIndexOrThrow("total_size"))
                        // Unknown or zero totals report 0. For example, 250 of 1000 bytes gives
                        // 0.25.
                        val progress = if (total > 0L) downloaded.toFloat() / total else 0f
                        scope = collector
                        cursor = result
                        stepFlag = keepPolling
                        state = 1
                        if ((collector::emit as (Any?, Any?) -> Any?)(DownloadProgress(progress), this) === suspended) {
                            return suspended
                        }
                    }

                    // successful
                    8 -> {
                        scope = collector
                        cursor = result
                        // `stepFlag` is not saved here because resuming in state 2 ends the loop
                        // regardless.
                        state = 2
                        val emitted = try {
                            (collector::emit as (Any?, Any?) -> Any?)(DownloadCompleted, this)
                        } catch (e: Throwable) {
                            // If the emit throws before suspending, the resume path never runs, so
                            // the cursor is closed here before the error is rethrown.
                            result.close()
                            throw e
                        }
                        if (emitted === suspended) {
                            return suspended
                        }
                        keepPolling = 0
                    }

                    // failed
                    16 -> {
                        val reason = result.getInt(result.getColumnIndexOrThrow("reason"))
                        val failure = DownloadFailure("Download failed: error code $reason")
                        scope = collector
                        cursor = result
                        state = 3
                        if ((collector::emit as (Any?, Any?) -> Any?)(failure, this) === suspended) {
                            return suspended
                        }
                        keepPolling = 0
                    }
                }
                // This is reached only when the emit returned without suspending; after a
                // suspension, the resume branch closes the cursor instead.
                result.close()
            } else {
                result?.close()
                val failure = DownloadFailure("Download not found")
                scope = collector
                cursor = null
                state = 4
                if ((collector::emit as (Any?, Any?) -> Any?)(failure, this) === suspended) {
                    return suspended
                }
                keepPolling = 0
            }
            if (keepPolling != 0) {
                scope = collector
                cursor = null
                stepFlag = keepPolling
                state = 5
                if (suspend { delay(500L) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                    return suspended
                }
            }
        }
    }
}
