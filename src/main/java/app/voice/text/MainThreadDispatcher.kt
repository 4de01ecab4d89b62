/*
 * Dispatches coroutines to the main looper, and skips dispatch when the caller is already on the
 * main thread.
 */
package app.voice.text

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

internal object MainThreadDispatcher : CoroutineDispatcher() {
  private val handler by lazy { Handler(Looper.getMainLooper()) }

  override fun dispatch(context: CoroutineContext, block: Runnable) {
    // post returns false when the looper is quitting, and that case throws IllegalStateException
    // instead of dropping the block.
    check(handler.post(block)) { "Web main looper is unavailable" }
  }

  override fun isDispatchNeeded(context: CoroutineContext): Boolean =
    Looper.myLooper() != Looper.getMainLooper()
}
