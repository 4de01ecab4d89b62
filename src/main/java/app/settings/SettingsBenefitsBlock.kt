package app.settings

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals

// What SwitchableComposeLambda draws and runs, written from its calls.

/** A row's own action, then the drawer's [second] (kind 2, the one kind a file builds). */
internal class SequencedActions(private val first: () -> Unit, private val second: () -> Unit, private val kind: Int) : () -> Unit {
    override fun invoke() {
        first()
        second()
    }
}

/** A settings block: its summary line ([summary], at most [maxLines] lines) above [content], inside [contentPadding]. */
@Composable
internal fun SettingsColumn(
    @StringRes summary: Int,
    maxLines: Int,
    contentPadding: PaddingValues,
    content: @Composable () -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(contentPadding)) {
        Text(
            stringResource(summary),
            color = getThemeLocals().textSecondary,
            fontSize = 13.sp,
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis,
        )
        content()
    }
}

/**
 * The merged content lambda in the kind SwitchableComposeLambda builds (caseIndex 6; the rest of its
 * kinds stand in `app/auth2/ComposeContentLambda_uncalled.kt`): the host's content, then, when [flag] is set, a
 * divider and the benefits row ([extra] its subtitle, a tap running [payload]).
 */
internal class ComposeContentLambda(
    private val host: Any,
    private val flag: Boolean,
    private val extra: String,
    private val payload: () -> Unit,
    private val caseIndex: Int,
) {
    @Composable
    operator fun invoke() {
        @Suppress("UNCHECKED_CAST")
        (host as @Composable () -> Unit)()
        if (flag) {
            HorizontalDivider(Modifier.padding(vertical = 4.dp), color = getThemeLocals().textSecondary.copy(alpha = 0.2f))
            benefitsRow(extra, payload)
        }
    }
}
