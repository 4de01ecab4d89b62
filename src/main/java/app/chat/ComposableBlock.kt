package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.ui.drawGlyph as AppIcon
import app.ui.IconGlyph as AppIcons
import app.ui.getThemeLocals
import app.theme.scaledSp
import app.chat.appTestTag as withTestId
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.res.stringResource
import app.dialogs.ConfirmationPanel
import app.chat.threadDisplayName as displayName
import app.model.ConversationThread

// The decompiled ComposableBlock.kt (composer block contents that no file calls): what compiles is here, line
// for line; the rest waits in src/pending/java/app/chat/ComposableBlock_uncalled.kt.

/** Close button placed in the top end corner of a composer notice card. */
internal fun composerNoticeCloseButton(
    testTagPrefix: String,
    closeLabel: String,
    onClose: () -> Unit,
): @Composable BoxScope.() -> Unit = {
    Box(
        modifier = Modifier
            .align(Alignment.TopEnd)
            .size(44.dp)
            .withTestId("$testTagPrefix.close")
            .semantics { contentDescription = closeLabel }
            .clickable(onClick = onClose),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is offset 4 dp toward the top end, so the glyph sits nearer the corner while
        // the 44 dp box keeps the full touch area.
        AppIcon(AppIcons.CloseLine, 15.scaledSp, getThemeLocals().textPrimary, Modifier.offset(4.dp, (-4).dp))
    }
}

/** Confirmation body of the environment sheet; shows nothing while no thread is chosen. */
internal fun chooseEnvironmentSheetBody(
    thread: ConversationThread?,
    onDismiss: () -> Unit,
    onConfirm: (ConversationThread) -> Unit,
): @Composable BoxScope.() -> Unit = {
    if (thread != null) {
        // Every label is resolved only after the null check, so no thread means nothing is
        // composed and no string is looked up.
        val title = stringResource(2131886571)
        val message = stringResource(2131886570, displayName(thread))
        val confirmLabel = stringResource(2131886569)
        // The confirm callback captures the non-null thread checked above, so the handler never
        // receives null. The dismiss callback is passed twice, once for the scrim and once for the
        // cancel button.
        ConfirmationPanel(
            onDismiss,
            title,
            message,
            confirmLabel,
            { onConfirm(thread) },
            false,
            stringResource(2131886640),
            onDismiss,
            true,
            Modifier.fillMaxWidth(),
            getThemeLocals().scrim.copy(alpha = 0.4f),
            false,
        )
    }
}
