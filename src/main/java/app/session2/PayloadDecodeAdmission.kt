/*
 * Builds a ConversationMessagePage while limiting concurrent decodes with a shared page lock. With
 * no input events it returns the messages already loaded, merged with any tool-result updates.
 * Otherwise it loops: it takes PayloadMemoryWaiter.pageLock, builds the timeline state, and
 * releases the lock. A CacheContentionException from an attempt sends the loop into waitForMemory,
 * which spends part of a 2000 ms budget. Once that budget is used up, the last contention error is
 * thrown.
 */
package app.session2

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.message.cache.CacheContentionException
import app.message.cache.PayloadMemoryWaiter
import app.model.ConversationMessagePage
import app.session3.DbUtil
import app.model.ConversationPlanSnapshot
import app.model.Message
import app.model.ToolResultUpdate
import com.alnevio.mobile.data.repositories.SessionEventDTO
import com.alnevio.mobile.data.repositories.ConversationSupport
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.ensureActive

class PayloadDecodeAdmission(
    val inputItems: List<SessionEventDTO>,
    val payloadKey: String,
    val extraItems: List<ToolResultUpdate>,
    val items: List<Message>,
    val limitRef: Ref.ObjectRef<Int>,
    val answeredIds: Set<String>,
    val mapRef: Ref.ObjectRef<Map<String, ConversationPlanSnapshot>>,
) {
    suspend fun decode(): ConversationMessagePage {
        if (this.inputItems.isEmpty()) {
            // With no tool-result updates the merge is skipped and items is returned as it is.
            val merged = if (this.extraItems.isEmpty()) {
                this.items
            } else {
                DbUtil.merge(this.items, this.extraItems)
            }
            // limitRef and mapRef are read when decode runs, so any values the caller stored in
            // them beforehand are the ones used.
            return ConversationMessagePage(merged, false, this.limitRef.element, this.answeredIds, this.extraItems, planSnapshots = this.mapRef.element)
        }

        // Remaining wait budget in milliseconds, shared by all retries
        var waiting = 2_000L
        while (true) {
            coroutineContext.ensureActive()
            val lock = PayloadMemoryWaiter.pageLock
            // This is sampled before locking, so it records whether another holder had the lock
            // when this attempt began. It only affects logging.
            val contended = lock.isLocked
            val completed = BooleanRef()
            val contention = try {
                try {
                    lock.lock(null)
                    try {
                        // Set as soon as the lock is held, so the cancellation handler below can
                        // tell a cancelled wait apart from a cancellation after entry.
                        completed.element = true
                        if (contended) {
                            AppLogger.log(LogLevel.INFO, "Nimbus.State", "payload_decode_admission phase=entered contended=true", null)
                        }
                        return ConversationSupport.buildTimelineState(this.inputItems, false, this.limitRef.element)
                    } finally {
                        // The unlock also runs when buildTimelineState throws, so the lock is
                        // never held across a retry.
                        lock.unlock(null)
                    }
                } catch (e: CacheContentionException) {
                    // The exception becomes the value of contention instead of propagating, which
                    // lets the loop choose between waiting and giving up.
                    e
                }
            } catch (e: CancellationException) {
                if (contended && !completed.element) {
                    AppLogger.log(LogLevel.INFO, "Nimbus.State", "payload_decode_admission phase=wait_cancelled", null)
                }
                throw e
            }
            // The check comes after a failed attempt, so at least one attempt always runs. For
            // example, if the waits return 1200 and then 900, waiting goes 2000 → 800 → -100, and
            // the third failure throws.
            if (waiting <= 0L) {
                throw contention
            }
            // waitForMemory receives the remaining budget, and its returned number is subtracted
            // as the time spent.
            waiting -= (PayloadMemoryWaiter.waitForMemory(contention, "snapshot_mapper", this.payloadKey, waiting) as Number).toLong()
        }
    }
}
