/*
 * Computes the line diff of query on Dispatchers.Default and publishes it as the produced state.
 */
package app.chat

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.invoke

internal suspend fun ProduceStateScope<QueryState>.loadQueryState(query: String) {
  value = Dispatchers.Default { query.toLineDiff() }
}
