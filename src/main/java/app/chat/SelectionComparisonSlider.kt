package app.chat

import androidx.compose.ui.text.TextLayoutResult

/** The handler StateUpdateCallback forwards a new text layout to, after writing it to its state. */
internal class SelectionComparisonSlider(val onValueChange: (TextLayoutResult) -> Unit)
