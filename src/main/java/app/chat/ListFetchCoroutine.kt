/*
 * Runs only when no conversation thread is set. It clears the cloud-list hidden flag and the type
 * filter, and starts a collector on the catalog flow if one exists. It then fetches the catalog
 * and passes any non-null list to the current bounds callback.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.model.ConversationThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ListFetchCoroutine(
    private val thread: ConversationThread?,
    private val onDecline: EnvironmentViewModel,
    private val onBoundsChange: MutableState<Function2<List<app.model.RemoteEnvironment>?, Boolean, Unit>?>,
){
    suspend fun run(scope: CoroutineScope) {
        if (thread != null) return
        onDecline.cloudListHidden.value = false
        onDecline.typeFilter.value = null
        val mutableSharedFlow = onDecline.catalogSource?.catalogFlow
        if (mutableSharedFlow != null) {
            // launch returns at once, so the collector keeps running in the caller's scope while
            // the fetch below goes ahead.
            scope.launch(block = EventCollectContinuation(mutableSharedFlow, onDecline, onBoundsChange, null))
        }
        val list = onDecline.fetchCatalog()
        if (list != null) {
            ScrollDefaults.defaultConfig
            // A null callback skips the update without error.
            onBoundsChange.value?.invoke(list, true)
        }
    }
}
