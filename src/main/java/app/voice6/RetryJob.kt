/*
 * Sets resumePrepared before calling bindSession with "retry", in that order.
 */
package app.voice6

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.retryJob(controller: VoiceHistorySession) {
  controller.resumePrepared = true
  controller.bindSession("retry")
}
