/*
 * Flushes the draft store and logs any failure by exception class name only, so run never rethrows
 * an Exception.
 */
package app.cytalio

import app.diagnostics.AppLogger

internal class FlushDraftCoroutine(
    private val draftStore: QbotDraftStore
) {
    suspend fun run() {
        try {
            draftStore.flush()
        } catch (e: Exception) {
            AppLogger.debugCache("qbot_draft event=flush_failed category=${e.javaClass.simpleName}")
        }
    }
}
