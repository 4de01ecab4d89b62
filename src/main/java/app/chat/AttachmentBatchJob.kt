/*
 * Starts one ReconnectCoroutine per attachment key in the given scope so they all run
 * concurrently, then awaits their Boolean results in start order. The first false result clears
 * the shared busy flag and stops waiting, though jobs still running are not cancelled here. With
 * no attachments, or all true, the flag is untouched.
 */
package app.chat

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import app.model.SessionScope

internal class AttachmentBatchJob(
    private val attachments: ArrayList<ProjectKey>,
    private val busyFlag: Ref.BooleanRef,
    private val sessionStore: ChatViewModel,
    private val options: SessionScope,
    private val sessionId: Long
) {
    suspend fun run(scope: CoroutineScope) {
        val deferredList = ArrayList<Deferred<Boolean>>()
        val iterator = attachments.iterator()
        while (iterator.hasNext()) {
            deferredList.add(scope.async(block = ReconnectCoroutine(sessionStore, options, iterator.next(), sessionId)) as Deferred<Boolean>)
        }

        if (deferredList.isEmpty()) {
            return
        }

        val results = deferredList.iterator()
        while (results.hasNext()) {
            val success = results.next()
            // A later failure is only noticed once every earlier job has completed.
            if (!success.await()) {
                busyFlag.element = false
                return
            }
        }
    }
}
