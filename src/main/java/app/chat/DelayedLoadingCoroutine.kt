/*
 * Shows a three-second loading indicator for a stale artifact request, but skips this when there
 * is no request, the request is not stale, or the shared flag is already set.
 */
package app.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.model.ArtifactLocalFile as ArtifactFile

internal class DelayedLoadingCoroutine(
  private val controller: StateFlag,
  private val request: ArtifactFile?,
  private val loading: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(p1: CoroutineScope) {
    val f = controller
    val g = request
    if (g == null || !g.isStale) {
      return
    }
    if (f.value) {
      return
    }
    // Setting the flag first makes later runs return early, and the finally block clears loading
    // even if the delay is cancelled.
    f.value = true
    loading.value = true
    try {
      delay(3000L)
    } finally {
      loading.value = false
    }
  }
}
