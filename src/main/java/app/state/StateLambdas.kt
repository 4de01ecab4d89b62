package app.state

import androidx.compose.runtime.MutableState

/**
 * The voice history screen's state setters, by kind: 24 clears the held value (the dispatch detail
 * sheet closes); 26 and 28 set the flag (the composer panel expands, the overflow menu opens); 25,
 * 27 and 29 clear it (the model picker, the composer panel and the menu close).
 */
class StateLambdas(private val state: MutableState<*>, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            24 -> (state as MutableState<Any?>).value = null
            26, 28 -> (state as MutableState<Boolean>).value = true
            25, 27, 29 -> (state as MutableState<Boolean>).value = false
            else -> throw IllegalArgumentException("StateLambdas kind $kind")
        }
    }
}
