package app.chat

import androidx.compose.runtime.MutableState

suspend fun ConditionalRemoveCoroutine(
    listState: t0.w_2,
    items: ArrayList<*>,
    enabled: MutableState<Boolean>
) {
    if (enabled.value) {
        listState.k(items.lastIndex, 0)
    }
}
