/*
 * Stores each incoming value in a state and, unless kind is 1, forwards it to the handler.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult

// 把新值写入状态，再转发给处理器的 onValueChange。
internal class StateUpdateCallback(
    private val handler: SelectionComparisonSlider?,
    private val state: MutableState<Any?>,
    private val kind: Int,
) : Function1<Any?, Unit> {

    /** Kind 1: the markdown document's state updater (ArtifactMarkdownContent's LocalStateUpdater), which only stores. */
    @Suppress("UNCHECKED_CAST")
    constructor(state: MutableState<*>, kind: Int) : this(null, state as MutableState<Any?>, kind)

    override fun invoke(value: Any?) {
        state.value = value
        // Forwarding requires a TextLayoutResult; any other value throws on the cast. A null
        // handler or callback skips forwarding.
        if (kind != 1) handler?.onValueChange?.invoke(value as TextLayoutResult)
    }
}
