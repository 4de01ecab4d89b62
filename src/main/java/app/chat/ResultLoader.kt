/*
 * Turns a callback-based item request into a suspend call and stores the nullable string result
 * for the current session in a Compose state.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.model.ComposerQueueItem
import app.session3.ComposerQueueState
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 先清空结果；启用且来源就绪时按会话请求一项结果并写回状态，协程取消时一并取消请求。
 */
internal class ResultLoader(
  private val enabled: Boolean,
  private val reportValue: ComposerQueueState,
  private val successFlag: MutableState<String?>,
  private val currentSession: ComposerQueueItem
) {
  suspend fun load() {
    // Clearing first means that when loading is disabled or the source is not ready, the state
    // holds null instead of an older result.
    successFlag.value = null
    if (enabled && reportValue.isReady()) successFlag.value = suspendCancellableCoroutine { continuation ->
      val disposable = reportValue.requestItem(currentSession.id) { filePath: String? ->
        continuation.resumeWith(
          Result.success(
            filePath
          )
        )
      }
      // requestItem returns a dispose function, and calling it on cancellation stops a request
      // that no coroutine still waits for.
      continuation.invokeOnCancellation { disposable() }
    }
  }
}
