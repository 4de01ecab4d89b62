// The colours and rows QbotActionsSheet draws with; no file holds them, written from its calls
// (the primary action's fill and text over the theme's accent; a task source as a tappable line of text: guesses).
package app.cytalio

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.AppTheme
import app.ui.ThemeColors

/** The secondary fill an action chip without the primary style takes. */
val ThemeColors.fillSecondary: Color get() = fill

/** The fill of a primary action chip. */
@Composable
internal fun qbotPrimaryContainerColor(): Color = AppTheme.colors.accent

/** The text of a primary action chip, over [qbotPrimaryContainerColor]. */
@Composable
internal fun qbotPrimaryContentColor(): Color = AppTheme.colors.onPrimary

/** One row per task source, its text; a tap hands the source to [onSourceClick]. */
internal fun LazyListScope.taskSourceItems(sources: List<*>, onSourceClick: (Any?) -> Unit) {
    items(sources) { source ->
        Text(
            text = source.toString(),
            color = AppTheme.colors.textPrimary,
            fontSize = 15.sp,
            modifier = Modifier.fillMaxWidth().clickable { onSourceClick(source) }.padding(vertical = 12.dp),
        )
    }
}
