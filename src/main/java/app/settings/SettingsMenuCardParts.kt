package app.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.IconGlyph
import app.ui.drawGlyph

/**
 * The rows of the settings menu card (app.ui.SettingsContentLambda, its default kind), under the name
 * its calls use. Written from those calls (sizes are guesses).
 */
object SettingsScreensKt {
    /**
     * A tappable row tagged [tag]: [icon], then [label], then [value] (the row's current setting) at its end. [color]
     * is a packed colour for icon and label, 0 for the content colour. [flag] is false at every call; no caller shows
     * what it changes.
     */
    @Composable
    fun iconRow(icon: IconGlyph, label: String, value: String?, flag: Boolean, tag: String, color: Long, onClick: () -> Any?) {
        val tint = if (color == 0L) LocalContentColor.current else Color(color.toULong())
        Row(
            Modifier.fillMaxWidth().testTag(tag).clickable { onClick() }.padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            drawGlyph(icon, 20.sp, tint)
            Spacer(Modifier.width(12.dp))
            Text(label, Modifier.weight(1f), color = tint, fontSize = 15.sp)
            if (value != null) Text(value, color = tint.copy(alpha = 0.6f), fontSize = 14.sp)
        }
    }

    /** The line between two rows of the card, from under the rows' text. */
    @Composable
    fun rowDivider() {
        HorizontalDivider(Modifier.padding(start = 48.dp), thickness = 0.5.dp)
    }
}

/**
 * A settings row's tap; [kind] is R8's merged kind. Kind 3 (the menu card's feedback row) runs the row's [action],
 * the feedback page's opener; no call shows what the captured view model is for.
 */
internal class SettingsRowAction(private val viewModel: SettingsViewModel, private val action: Function0<*>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            3 -> action()
            else -> throw IllegalStateException("SettingsRowAction: no kind $kind")
        }
    }
}

/**
 * A settings tap over a dialog's shown state; [kind] is R8's merged kind. Kind 2 (the menu card's update-check row)
 * records the tap ([SettingsViewModel.trackUpdateCheck]) and shows the update dialog.
 */
internal class SettingsStateAction(private val viewModel: SettingsViewModel, private val dialogState: MutableState<*>, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            2 -> {
                viewModel.trackUpdateCheck()
                (dialogState as MutableState<Boolean>).value = true
            }
            else -> throw IllegalStateException("SettingsStateAction: no kind $kind")
        }
    }
}
