package app.cytalio

import androidx.compose.runtime.MutableState

private suspend fun syncScope(
    formState: ConversationFormState,
    stateApi: ConversationStateApi,
    loadedScopeGeneration: MutableState<Int>,
    quoteSettingPending: MutableState<Boolean>,
) {
    // Reacts only to a new scope generation, marking the quote setting pending and scrolling to
    // the top once per generation.
    if (formState.scopeGeneration != loadedScopeGeneration.value) {
        loadedScopeGeneration.value = formState.scopeGeneration
        quoteSettingPending.value = true
        stateApi.scrollToItem(0, 0)
    }
}
