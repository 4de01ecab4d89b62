/*
 * Runs an ExpressionPrefixParser for the given text on the IO dispatcher, then stores its result
 * in the shared state once withContext returns.
 */
package app.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StateLoadCoroutine(
  private val stateHolder: MutableState<PreparedStreamingMarkdown?>,
) : suspend (String) -> Unit {
  override suspend fun invoke(p0: String) {
    val zf = ExpressionPrefixParser(p0, null)
    val f = stateHolder
    val obj = withContext(Dispatchers.IO, zf)
    f.value = obj
  }
}
