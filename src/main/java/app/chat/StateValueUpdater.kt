/*
 * Computes a produceState list on Dispatchers.Default and assigns it as the state value.
 */
package app.chat

import androidx.compose.runtime.ProduceStateScope
import app.session3.SessionSnapshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ProduceStateScope<List<String>>.rememberStateItems(
    internalItems: Boolean,
    snapshot: SessionSnapshot,
    key: String,
) {
    // Until the computation returns, the previous value stays visible.
    value =
        withContext(Dispatchers.Default) {
            collectStateItems(internalItems, snapshot, key)
        }
}
