package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals

/**
 * The task list screen's state setters that its lambdas and effects call: the search field's expanded flag and the sort
 * menu's open flag, each held in a [MutableState].
 */
object TaskListUi {
    /** Sets the search field's expanded flag. */
    @JvmStatic
    fun setOpen(state: MutableState<Boolean>, open: Boolean) {
        state.value = open
    }

    /** Sets the sort menu's open flag. */
    @JvmStatic
    fun setSortOpen(state: MutableState<Boolean>, open: Boolean) {
        state.value = open
    }

    /**
     * A one-line label centred in [modifier]'s bounds (the product title WaveformView.render lays over its canvas);
     * with [showArrow] an arrow glyph follows the text.
     */
    @Composable
    @JvmStatic
    fun showLabeledArrow(modifier: Modifier, label: String, showArrow: Boolean) {
        Row(
            modifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                label,
                color = getThemeLocals().textPrimary,
                fontSize = 17.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (showArrow) {
                drawGlyph(IconGlyph.ArrowRightSLine, 16.sp, getThemeLocals().textSecondary)
            }
        }
    }
}
