/*
 * Builds a drawer's content as a Compose column. The column has a scrollable body and, below it, a
 * full-width dismiss button. The body holds a card of three numbered steps, a secondary-coloured
 * note and an input field. The class keeps the presentation, the dismiss callback, a height cap
 * and a cutoff instant, and passes them to the click handlers. Content is an extension on
 * ColumnScope, so it can only be called inside a parent Column, whose space its weight modifiers
 * share.
 */
package app.chat
import app.annotation.Label
import app.sellerel.AgentUiUtils
import app.ui.ThemePalette as ThemeLocals

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.time.Instant

/**
 * bottomPadding is used only as the input field's maximum height in dp, not as padding. cutoff is
 * only handed on to the input field's action handler.
 */
internal class LegacyUpgradeDrawerContent(
    private val viewModel: LegacyDeviceUpgradePresentation,
    private val onDismiss: () -> Unit,
    private val bottomPadding: Float,
    private val cutoff: Instant,
) {
    @Composable
    fun ColumnScope.Content() {
        // weight(1F, fill = false) lets the drawer shrink to its content, but never grow past the
        // space the parent column leaves it.
        Column(modifier = Modifier.weight(1F, fill = false).fillMaxWidth().testTag("taskList.legacyDeviceUpgradeDrawer").padding(horizontal = 20.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
            // Scrollable body: step card, footnote and history field
            Column(modifier = Modifier.weight(1F, fill = false).fillMaxWidth().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
                Column(modifier = Modifier.fillMaxWidth().background(color = cardBackgroundColor(), shape = RoundedCornerShape(12.dp)), verticalArrangement = Arrangement.Top) {
                    // Step 1 takes its title from a product label helper and has no subtitle.
                    // Steps 2 and 3 take titles and subtitles from string resources.
                    StepRow(number = 1, title = ChatHelpers.rememberProductLabel("history_import_drawer"))
                    // Dividers sit only between rows, so three steps get two dividers.
                    HorizontalDivider(color = ThemeLocals.current.divider)
                    StepRow(number = 2, title = Label(res = UIStringKotlin.stringResStringN(res = 2131887990)), subtitle = UIStringKotlin.stringResStringN(res = 2131887989))
                    HorizontalDivider(color = ThemeLocals.current.divider)
                    StepRow(number = 3, title = Label(res = UIStringKotlin.stringResStringN(res = 2131887986)), subtitle = UIStringKotlin.stringResStringN(res = 2131887984))
                }
                Text(text = UIStringKotlin.stringResStringN(res = 2131887983), color = ThemeLocals.current.textSecondary, fontSize = AgentUiUtils.packIntSize(size = 13), fontWeight = FontWeight.SemiBold)
                // The card and the input field share cardBackgroundColor() and a 12 dp corner.
                // With bottomPadding = 120F the field is capped at 120 dp.
                ChatInputField(modifier = Modifier.fillMaxWidth().heightIn(max = bottomPadding.dp).background(color = cardBackgroundColor(), shape = RoundedCornerShape(12.dp)), onActionClick = ActionHandler(viewModel, 19, cutoff))
            }
            // The button is outside the scrolling column, so it stays visible however long the
            // body grows.
            Button(onClick = DispatchAction4(viewModel, 4, onDismiss)::invoke, modifier = Modifier.fillMaxWidth().testTag("taskList.legacyDeviceUpgradeDrawer.dismiss"), colors = ButtonDefaults.buttonColors(containerColor = ThemeLocals.current.buttonContainer, contentColor = ThemeLocals.current.buttonContent), content = dismissButtonContent)
        }
    }
}
