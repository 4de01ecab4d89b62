/*
 * Bundles the callbacks a composer input row passes on: text edits, layout results, focus changes,
 * focusing the input, an Int navigation click and opening a preview.
 */
package app.chat

import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TextFieldValue

internal data class ComposerInputRowActions(
    val onValueChange: (TextFieldValue) -> Unit,
    val onTextLayout: (TextLayoutResult) -> Unit,
    val onFocusChanged: (FocusState) -> Unit,
    val focusComposerInput: () -> Unit,
    val onNavigationTextClick: (Int) -> Unit,
    val openTextPreview: () -> Unit,
)
