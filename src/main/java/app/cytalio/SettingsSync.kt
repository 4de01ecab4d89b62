/*
 * On a new scope generation, stores it, marks the quote setting pending and scrolls the list to
 * the first item; an unchanged generation does nothing.
 */
package app.cytalio

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

private suspend fun syncScope(
    formState: QbotConversationState,
    stateApi: LazyListState,
    loadedScopeGeneration: MutableState<Int>,
    quoteSettingPending: MutableState<Boolean>,
) {
    if (formState.scopeGeneration != loadedScopeGeneration.value) {
        loadedScopeGeneration.value = formState.scopeGeneration
        quoteSettingPending.value = true
        stateApi.scrollToItem(0, 0)
    }
}
