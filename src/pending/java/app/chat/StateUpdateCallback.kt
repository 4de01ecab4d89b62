package app.chat

import androidx.compose.runtime.MutableState

// 把新值写入状态，再转发给处理器的 onValueChange。
internal class StateUpdateCallback(
    private val handler: SelectionComparisonSlider,
    private val state: MutableState<K1.N_2>,
    private val kind: Int,
) : Function1<K1.N_2, Unit> {

    override fun invoke(value: K1.N_2) {
        // State is written before the handler runs, so the handler sees the new value already
        // reflected in the state.
        state.value = value
        handler.onValueChange.invoke(value)
    }
}
