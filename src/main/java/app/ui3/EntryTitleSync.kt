package app.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.navigation.NavBackStackEntry
import app.cytalio.QbotRoutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * renderTitle's watch of the top back stack entry: when the entry's saved state names a deleted exchange (the peer
 * its exchange screen was with, under [DELETED_EXCHANGE_PEER]), the name moves into [title], which TitleMessageSync
 * shows once; the entry's value is cleared so it shows once. Runs while the qbot [routes] stay the same.
 */
class EntryTitleSync(
    private val routes: QbotRoutes,
    private val currentEntry: State<NavBackStackEntry?>,
    private val title: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snapshotFlow { currentEntry.value }.collectLatest { entry ->
            val saved = entry?.savedStateHandle ?: return@collectLatest
            saved.getStateFlow<String?>(DELETED_EXCHANGE_PEER, null).collect { peer ->
                if (peer != null) {
                    title.value = peer
                    saved[DELETED_EXCHANGE_PEER] = null
                }
            }
        }
    }

    companion object {
        /** The saved-state key an exchange's entry holds its deleted exchange's peer name under. */
        const val DELETED_EXCHANGE_PEER = "deletedExchangePeer"
    }
}
