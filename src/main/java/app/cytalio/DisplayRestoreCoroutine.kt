/*
 * Settles the session for the given id, then logs display_restored; a failure in either step is
 * logged as display_restore_failed, while cancellation is rethrown.
 */
package app.cytalio

import java.util.concurrent.CancellationException

private suspend fun QbotProfileSync2.DisplayRestoreCoroutine(
    cId: Int,
) {
    try {
        settleSession(cId)
    } catch (cur: CancellationException) {
        throw cur
    } catch (exception: Exception) {
        logState("display_restore_failed")
        return
    }
    try {
        logState("display_restored")
    } catch (cur2: CancellationException) {
        throw cur2
    } catch (exception2: Exception) {
        logState("display_restore_failed")
    }
}
