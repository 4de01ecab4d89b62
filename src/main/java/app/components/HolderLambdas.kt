package app.components

import androidx.compose.runtime.MutableState

/** Holds the value it is handed (kind 20: the dispatch detail to show in its sheet). */
class HolderLambdas<T>(private val state: MutableState<T?>, private val kind: Int) : (T) -> Unit {
    override fun invoke(value: T) {
        state.value = value
    }
}
