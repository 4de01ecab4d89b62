package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize

// SessionUiState's states as its Kotlin readers name them (WaveformView.render, a dispatch bag's kind 19,
// SemanticsLambda): the label text (textState, also titleState), the measured size, and the two offsets whose sum
// places the label.

@Suppress("UNCHECKED_CAST")
internal val SessionUiState.textState: MutableState<String> get() = text as MutableState<String>

internal val SessionUiState.titleState: MutableState<String> get() = textState

@Suppress("UNCHECKED_CAST")
internal val SessionUiState.sizeState: MutableState<IntSize> get() = size as MutableState<IntSize>

@Suppress("UNCHECKED_CAST")
internal val SessionUiState.minutesState: MutableState<Offset> get() = minutes as MutableState<Offset>

@Suppress("UNCHECKED_CAST")
internal val SessionUiState.secondsState: MutableState<Offset> get() = seconds as MutableState<Offset>

/** Records the measured size of the canvas the label is laid over (WaveformView.render's onGloballyPositioned). */
internal fun SessionUiState.recordCanvas(coordinates: LayoutCoordinates) {
    sizeState.value = coordinates.size
}

/**
 * What WaveformView.render hands its children through WaveformView.barCountLocal: the canvas state and whether its
 * label is showing.
 */
class CanvasCaptureState(val state: SessionUiState, val showText: Boolean)
