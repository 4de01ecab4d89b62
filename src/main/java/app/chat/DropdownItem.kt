package app.chat

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals

/** One choice of a selection dropdown: the label it shows and the value it selects. */
data class DropdownOption(val label: String, val value: String)

/**
 * One row of a selection dropdown: the option's label (an item that is no [DropdownOption] shows as its text), a
 * check on the row whose value is [currentKey]; a click hands the value to [onSelect] and closes the menu.
 */
@Composable
fun DropdownItem(currentKey: String?, item: Any?, onSelect: (Any?) -> Unit, onDismiss: () -> Unit) {
    val option = item as? DropdownOption
    val value: Any? = option?.value ?: item
    val selected = value?.toString() == currentKey
    val colors = getThemeLocals()
    DropdownMenuItem(
        text = {
            Text(
                option?.label ?: item.toString(),
                color = colors.textPrimary,
                fontSize = 14.sp,
                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
            )
        },
        onClick = {
            onSelect(value)
            onDismiss()
        },
        trailingIcon = if (selected) {
            { drawGlyph(IconGlyph.CheckLine, 16.sp, colors.accent) }
        } else {
            null
        },
    )
}
