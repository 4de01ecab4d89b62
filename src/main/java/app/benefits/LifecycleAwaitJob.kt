/*
 * Marks content visible once a deferred completes, the lifecycle is resumed and one frame has
 * passed. It returns at once if the content is already visible.
 */
package app.benefits

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withResumed
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

internal class LifecycleAwaitJob(
  private val flowSource: CompletableDeferred<*>,
  private val lifecycle: Lifecycle,
  private val visibleState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
  
  
  override suspend fun invoke(scope: CoroutineScope) {
    if (visibleState.value) return
    flowSource.await()
    lifecycle.withResumed {}
    // Wait one frame before marking the content visible.
    withFrameNanos { }
    // Resumed state is awaited again because it may have changed during the frame wait.
    lifecycle.withResumed { visibleState.value = true }
  }
}
