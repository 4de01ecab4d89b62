// The home input row and panel of ChatButtons.9.kt: no file calls them (only two Java restart lambdas that no file
// constructs name them); moved here line for line, out of the build. They were written against another composer
// style and state than the built ones.
package app.chat

import app.effects.softShadow
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.nav.LocalNavScope
import app.ui.AppTheme
import app.theme.homeInputBorder
import app.theme.homeInputHighlight
import app.ui.clipShape

@Composable
internal fun homeInputRow(
    text: String,
    state: SessionComposerState,
    actions: SessionComposerActions,
    style: ComposerStyle,
    automation: ComposerAutomation,
) {
    // One radius feeds the shape, the shadow, the border and the highlight, so all four trace the
    // same rounded outline.
    val cornerRadius = style.collapsedCornerRadius
    val shape = RoundedCornerShape(cornerRadius)

    Column {
        // The cancel button appears only while a queued item is being edited, and it is disabled
        // while the input is sending.
        val queueEdit = actions.queueEdit
        val requests = actions.requests
        if (queueEdit != null) {
            CancelEditingButton(queueEdit, !state.input.isSending)
        }

        // The root automation id may be null, and the row modifier is built around that case.
        val tag = automation.rootAutomationId
        // Modifier order matters here. The shadow and border come before the clip, so they draw
        // outside the clipped area. The background comes after the clip, so its corners are
        // rounded. The last padding insets the content inside the filled area. If style.minHeight
        // is null, the row is at least 48.dp tall. The remember(cornerRadius) calls keep the same
        // radius lambda across recompositions until the radius changes.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                // Without a tag (or a tag modifier) the row keeps the plain modifier.
                .then(tag?.let { Modifier.automationTag(it) } ?: Modifier)
                .padding(start = style.collapsedOuterHorizontalPadding, end = style.collapsedOuterHorizontalPadding, bottom = style.outerBottomPadding)
                .heightIn(min = style.minHeight ?: 48.dp)
                .softShadow(shape, Color.Black.copy(alpha = 0.06f), 12.dp, 6.dp, cornerRadius = cornerRadius)
                .homeInputBorder(AppTheme.colors.inputBorder, remember(cornerRadius) { { cornerRadius } })
                .clipShape(shape)
                .background(AppTheme.colors.inputBackground)
                .homeInputHighlight(remember(cornerRadius) { { cornerRadius } })
                .padding(horizontal = 10.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The add button is shown only when attachments are enabled in the state.
            if (state.attach.enabled) {
                AddButton(false, 32f, false, null)
            }

            // weight(1f) gives the text whatever width the buttons leave. maxLines 1 with ellipsis
            // cuts a long draft short instead of making the row taller.
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.inputText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 24.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The activity button is shown whenever requests.activity is present, and it is
                // always drawn in the Idle state.
                if (requests.activity != null) {
                    ActionStateButton(ActionState.Idle, false, 32f, false, {}, {})
                }

                // The labeled button needs both enabled options and an interaction-request
                // handler. Its label is the input automation id. In every other case, the send
                // control is rendered with SendState.DISABLED.
                if (state.options.enabled && requests.onInteractionRequest != null) {
                    LabeledActionButton(
                        size = 32f,
                        flag = false,
                        label = automation.inputAutomationId,
                        onClick = { },
                        flag2 = true,
                    )
                } else {
                    render(
                        ws = SendState.DISABLED,
                        onStop = { },
                        onSend = { },
                        size = 32f,
                        size2 = 32f,
                    )
                }
            }
        }
    }
}

/**
 * Home-view input panel; hands off to the entry surface when one is provided
 * and the input has a shared home identity.
 */
@Composable
internal fun homeInputPanel(
    state: SessionComposerState,
    actions: SessionComposerActions,
    style: ComposerStyle,
    automation: ComposerAutomation = ComposerAutomation(),
    onSubmit: (app.model.Approval, app.model.PermissionDecision, String?) -> Unit = { _, _, _ -> },
) {
    // The style choice depends only on whether the worker is busy. Whether the panel hands off to
    // the entry surface depends on the entry and the shared home identity.
    val input = state.input
    val isWorkerBusy = state.options.isWorkerBusy
    val entry = ConfigImportDeepLink.LocalEntryState.current
    // When the worker is busy, the caller's style is kept but forced flat: verticalOffset is 0 and
    // expanded is false. When it is idle, the style starts from compactStyle and takes only
    // bottomPadding, header, leadingContent and trailingContent from the caller, so every other
    // caller field is dropped.
    val resolvedStyle = if (isWorkerBusy) {
        style.copy(verticalOffset = 0f, expanded = false)
    } else {
        ButtonStyles.compactStyle.copy(
            bottomPadding = style.bottomPadding,
            header = style.header,
            leadingContent = style.leadingContent,
            trailingContent = style.trailingContent,
        )
    }
    // Both the entry state and a shared home identity are required. Without either one, the panel
    // renders Content directly.
    if (entry != null && input.sharedHomeIdentity != null) {
        // With attachments present and an idle worker, the style is rebuilt from compactStyle
        // again. It carries expanded, but not header. Example: idle worker with attachments →
        // resolvedStyle already holds the caller's header, but surfaceStyle goes back to
        // compactStyle's header.
        val surfaceStyle = if (input.attachments != null && !isWorkerBusy) {
            ButtonStyles.compactStyle.copy(
                bottomPadding = resolvedStyle.bottomPadding,
                expanded = resolvedStyle.expanded,
                leadingContent = resolvedStyle.leadingContent,
                trailingContent = resolvedStyle.trailingContent,
            )
        } else {
            resolvedStyle
        }
        // The request bundles the state, actions, chosen style, automation ids, the current nav
        // scope and onSubmit, so the surface gets the same inputs as Content plus navigation.
        EntrySurface(
            entry = entry,
            request = ComposerSurfaceRequest(
                state,
                actions,
                surfaceStyle,
                automation,
                LocalNavScope.current,
                onSubmit,
            ),
        )
    } else {
        // Content receives resolvedStyle unchanged, including the caller's header when the worker
        // is idle.
        Content(state, actions, resolvedStyle, automation, onSubmit)
    }
}
