package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult

// 把新值写入状态，再转发给处理器的 onValueChange。
internal class StateUpdateCallback(
    private val handler: SelectionComparisonSlider,
    private val state: MutableState<TextLayoutResult>,
    private val kind: Int,
) : Function1<TextLayoutResult, Unit> {

    override fun invoke(value: TextLayoutResult) {
        // State is written before the handler runs, so the handler sees the new value already
        // reflected in the state.
        state.value = value
        handler.onValueChange.invoke(value)
    }
}
