/*
 * Draws a 36dp single-line row with an optional icon and a label that fills the remaining width.
 * After the label come an optional expand button, an optional copy button and any trailing
 * content. The expansion flags decide which buttons appear. The expand button calls onExpandChange
 * when it is set, and otherwise passes fileId, label and fileName to clickHandler. The copy
 * button's state follows checked, a MutableState the caller owns, so changing it recomposes the
 * button.
 */
package app.chat

import app.ui.IconGlyph
import app.ui.drawGlyph
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class FileRowContent(
    private val textTint: Color,
    private val icon: IconGlyph?,
    private val label: String,
    private val textColor: Color,
    private val expansion: ExpandState,
    private val expandedContent: (@Composable () -> Unit)?,
    private val onExpandChange: (() -> Unit)?,
    private val bottomLine: String,
    private val clickHandler: ((String, String, String) -> Unit)?,
    private val fileId: String,
    private val fileName: String,
    private val fileState: Any?,
    private val copyLabel: String,
    private val onCopy: () -> Unit,
    private val trailing: @Composable (() -> Unit)?,
    private val checked: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp)
                .background(textTint, RectangleShape)
                .padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With an icon, the label is cut to one line with an ellipsis. Without an icon, the
            // label has no line limit or overflow setting.
            if (icon != null) {
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    drawGlyph(icon, 18.sp, textColor)
                    Text(
                        label,
                        color = textColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            } else {
                Text(
                    label,
                    Modifier.weight(1f),
                    color = textColor,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
            // The expand button appears only when expansion is enabled and either expandedContent
            // is null or onExpandChange is set.
            if (expansion.enabled) {
                // The expand button is hidden when only expanded content exists without a handler.
                if (expandedContent == null || onExpandChange != null) {
                    // With neither handler set, the button is still drawn but disabled.
                    val actionEnabled = onExpandChange != null || clickHandler != null
                    // The click lambda is remembered on these keys, so it is rebuilt only when one
                    // of them changes. fileState is among the keys even though the lambda never
                    // reads it.
                    val onClick = remember(fileId, onExpandChange, clickHandler, label, fileName, fileState) {
                        {
                            // onExpandChange takes priority when both handlers are set, so
                            // clickHandler is never called from this button in that case.
                            if (onExpandChange != null) {
                                onExpandChange.invoke()
                            } else {
                                clickHandler?.invoke(fileId, label, fileName)
                            }
                        }
                    }
                    RowActionButton(
                        icon = IconGlyph.ExpandUpDownLine,
                        label = bottomLine,
                        onClick = onClick,
                        enabled = actionEnabled,
                    )
                }
            }
            if (expansion.checked) {
                // The copy button receives checked.value and its negation, so those two arguments
                // are always opposite.
                RowActionButton(IconGlyph.FileCopyLine, copyLabel, onCopy, checked.value, !checked.value)
            }
            // Trailing content is placed last in the row, after both buttons.
            trailing?.invoke()
        }
    }
}
