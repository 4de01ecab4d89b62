/*
 * Draws one of two tappable accent-colored text rows for a lazy task list, chosen by variant.
 * Variant 0 gives a compact row with 12 dp padding, and any other value gives a full-width row
 * with 16 dp padding and a set font size. Each row is disabled when the caller disables it or
 * while the load request is loading. Each row remembers a ChatStateActions for the handlers with
 * its own code, 4 or 5, so the click action is rebuilt only when the handlers change.
 */
package app.cytalio

import app.ui.getThemeLocals
import app.diagnostics.LocalizedStrings
import app.sellerel.AgentUiUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

internal class QbotTaskItemContent(
    private val enabled: Boolean,
    private val state: LoadRequest,
    private val handlers: TaskQueryController,
    private val variant: Int,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) = app.navigation.restart(composer, changed) {
        when (variant) {
            0 -> {
                // Because clickable comes before padding, the padded area is part of the touch
                // target. The test tag identifies this row in UI tests.
                Text(
                    text = LocalizedStrings.getLocalizedString(2131887652),
                    modifier = Modifier
                        .testTag("qbot.tasks.first")
                        .clickable(
                            enabled = enabled && !state.isLoading,
                            role = Role.Button,
                            onClick = (remember(handlers) { ChatStateActions(handlers, 4) })::invoke,
                        )
                        .padding(12.dp),
                    color = getThemeLocals().accent,
                )
            }
            else -> {
                Text(
                    text = LocalizedStrings.getLocalizedString(2131887653),
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .testTag("qbot.tasks.more")
                        .clickable(
                            enabled = enabled && !state.isLoading,
                            role = Role.Button,
                            onClick = (remember(handlers) { ChatStateActions(handlers, 5) })::invoke,
                        )
                        .padding(16.dp),
                    color = getThemeLocals().accent,
                    fontSize = AgentUiUtils.packIntSize(14),
                )
            }
        }
    }
}
