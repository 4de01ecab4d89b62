package app.chat

import kotlinx.coroutines.CoroutineScope

class PendingFlushCoroutine(
  @JvmField val controller: SessionController,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Let the running flush job finish before checking for a pending request
    controller.flushJob?.join()
    if (controller.flushRequested) {
      controller.flushPending()
    }
  }
}
