package app.cytalio.status

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cytalio.QbotCardDraft
import app.cytalio.QbotPanelState
import app.cytalio.outcome
import app.ui.getThemeLocals
import com.alnevio.mobile.R
import com.alnevio.mobile.features.qbot.QbotItem

// A qbot card's submission feedback: the outcome the server reported, and the retry of a submit
// whose result is not known.

/** The draft's outcome (approved, rejected, ...) as text; nothing while there is none. */
@Composable
fun QbotOutcomeText(draft: QbotCardDraft, fontSize: TextUnit, lineHeight: TextUnit) {
    val outcome = draft.outcome ?: return
    val colors = getThemeLocals()
    val color = when (outcome) {
        R.string.qbot_status_approved -> colors.success
        R.string.qbot_status_rejected -> colors.error
        else -> colors.textSecondary
    }
    Text(text = stringResource(outcome), color = color, fontSize = fontSize, lineHeight = lineHeight)
}

/** Sends the draft's last action again; shown once a submit is done but its result is not known. */
@Composable
fun QbotRetryButton(item: QbotItem, draft: QbotCardDraft, panel: QbotPanelState) {
    val action = draft.activeAction
    TextButton(
        onClick = { if (action != null) panel.onAction(item, action) },
        modifier = Modifier.testTag("qbot.retry." + item.id),
        enabled = panel.interactive && action != null,
    ) {
        Text(
            text = stringResource(R.string.retry),
            modifier = Modifier.padding(horizontal = 4.dp),
            color = getThemeLocals().textPrimary,
            fontSize = 14.sp,
        )
    }
}
