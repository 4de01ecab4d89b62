/*
 * Renders chat cards for approval requests: ApprovalCard lets the user approve, or open a feedback
 * field and send typed text with the request, and PlanReviewCard shows a clipped markdown preview
 * of a plan that runs a callback or opens a full-screen dialog when tapped. Both read the
 * approval's own status together with a separate submission state, and while a request is Sending
 * or Submitted that state decides the status label. Both cards use ApprovalStatusText as their
 * header row. Per-request UI state is remembered under the approval's requestID, so a card that is
 * recomposed for a different request starts with fresh state.
 */
@file:JvmName("ApprovalCards")

package app.chat

import app.effects.softShadow
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.localizedString
import app.model.Approval
import app.model.ApprovalStatus
import model.ApproveOptionKind
import app.model.Failed2 as Failed
import app.model.ArtifactTempRoot as Idle
import app.model.Sending
import app.model.OwnerLookup as SubmissionState
import app.model.Submitted
import app.ui.drawGlyph
import app.ui.IconGlyph
import theme.accentText
import app.ui.getThemeLocals
import app.ui.SettingsTheme.cardBackground
import theme.cardBorder
import theme.errorText
import theme.headerIconSize
import theme.iconTint
import app.ui.SettingsTheme.primaryText
import app.ui.SettingsTheme.textSecondary as secondaryText
import theme.titleFontSize
import tracking.RenderTracker

val cardWidth = 280.dp
val planCornerRadius = 12.dp
val mediumPadding = 16.dp
/**
 * Sizes shared by the cards: mediumPadding also serves as ApprovalCard's corner radius, and
 * cardWidth caps the height of the plan preview.
 */
val rowHeight = 38.dp

@Composable
fun ApprovalCard(
    approval: Approval,
    submissionState: SubmissionState,
    onSubmit: (Approval, String?) -> Unit,
    enabled: Boolean,
    modifier: Modifier,
    onShowDetails: (() -> Unit)?,
) {
    // requestId keys every remembered value below, so switching to another approval resets the
    // feedback toggle, its text and the focus requester.
    val requestId = approval.requestID
    RenderTracker.onCompose()
    val copy = ApprovalCopyIds(2131887372, 2131887368, 2131887370)
    val strings = currentStrings()
    // Uses the label of the first option whose kind matches ApproveOptionKind, and falls back to a
    // fixed string when no option matches or the list is empty.
    val approveLabel =
        approval.options.firstOrNull { it.isKind(ApproveOptionKind) }?.let { optionLabel(it, strings) }
            ?: localizedString(2131887363)
    // The option already chosen, either stored on the approval or carried by an in-flight submission
    val resolvedOption =
        approval.selectedOption
            ?: when (submissionState) {
                is Sending -> submissionState.option
                is Submitted -> submissionState.option
                else -> null
            }
    // canSubmit is recomputed on every composition and gates every button and the text field
    // below.
    val canSubmit = canSubmitApproval(enabled, approval, submissionState)
    // rememberSaveable keeps the toggle and the typed feedback across configuration changes, but
    // only for the same requestId.
    val showFeedback = rememberSaveable(requestId) { mutableStateOf(false) }
    val feedbackText = rememberSaveable(requestId) { mutableStateOf("") }
    // The focus requester is attached only to the feedback text field, which is composed only
    // while showFeedback is true.
    val focusRequester = remember(requestId) { FocusRequester() }
    val shape = RoundedCornerShape(mediumPadding)
    // The effect restarts whenever showFeedback or canSubmit changes, and its block receives
    // canSubmit, the focus requester and the showFeedback state.
    LaunchedEffect(
        showFeedback.value, canSubmit,
        block = ConditionalRefresh(canSubmit, focusRequester, showFeedback, null) as suspend CoroutineScope.() -> Unit,
    )

    Column(
        modifier =
            modifier.fillMaxWidth()
                .softShadow(shape)
                .background(cardBackground(), shape)
                .border(1.dp, cardBorder(), shape)
                .clip(shape)
                .automationTag("message.approval.card"),
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Only a modifier is passed, so this header shows no status text and no chevron.
        ApprovalStatusText(modifier = Modifier.padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 8.dp))
        Column(
            modifier = Modifier.padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                localizedString(copy.titleRes),
                color = primaryText(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
            // The request's command (an execution approval's), under the prompt.
            approval.command?.let { Text(it, color = secondaryText(), fontSize = 13.sp) }
            // A Failed state shows its error message here, and resolvedOption is null for Failed
            // unless the approval already stores a selection, so the buttons below return for
            // another try.
            val error = (submissionState as? Failed)?.error
            if (error != null) {
                Text(error.message, color = errorText(), fontSize = 12.sp)
            }
            // The action area appears only while the approval is PENDING and no option is stored
            // or in flight, so it disappears as soon as a Sending state carries an option.
            if (approval.status == ApprovalStatus.PENDING && resolvedOption == null) {
                // The two AnimatedVisibility blocks read the same flag with opposite values, so
                // the button row collapses while the feedback form expands.
                AnimatedVisibility(
                    visible = !showFeedback.value,
                    enter = expandVertically() + fadeIn(),
                    exit = shrinkVertically() + fadeOut(),
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Approves without feedback (null text), and is disabled while Sending so
                        // that a second tap during an in-flight submission does nothing.
                        Button(
                            onClick = { onSubmit(approval, null) },
                            enabled = canSubmit && submissionState !is Sending,
                        ) {
                            Text(approveLabel)
                        }
                        // Calls onShowDetails first, when it is given, and then flips the flag,
                        // which swaps in the feedback form and restarts the LaunchedEffect above.
                        OutlinedButton(
                            onClick = {
                                onShowDetails?.invoke()
                                showFeedback.value = true
                            },
                            enabled = canSubmit,
                        ) {
                            drawGlyph(IconGlyph.ArrowRightSLine, 18.sp, secondaryText())
                            // The icon font's glyph is a placeholder: the control's word says it opens the feedback.
                            Text(localizedString(copy.placeholderRes))
                        }
                    }
                }
                AnimatedVisibility(
                    visible = showFeedback.value,
                    enter = expandVertically() + fadeIn(),
                    exit = shrinkVertically() + fadeOut(),
                ) {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Edits go straight into the saveable feedbackText, keyed by requestId.
                        OutlinedTextField(
                            value = feedbackText.value,
                            onValueChange = { feedbackText.value = it },
                            modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
                            enabled = canSubmit,
                            placeholder = { Text(localizedString(copy.placeholderRes)) },
                        )
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Sends the typed text. The button is disabled for blank input, so "
                            // " keeps it off, and it is also disabled while Sending.
                            Button(
                                onClick = { onSubmit(approval, feedbackText.value) },
                                enabled =
                                    canSubmit && submissionState !is Sending && !feedbackText.value.isBlank(),
                            ) {
                                Text(localizedString(copy.submitRes))
                            }
                            // Lets the user approve from the feedback form without sending the
                            // typed text. It checks only canSubmit.
                            OutlinedButton(onClick = { onSubmit(approval, null) }, enabled = canSubmit) {
                                Text(approveLabel)
                            }
                        }
                    }
                }
            }
            // A status line appears only when a Sending or Submitted state is present. A selection
            // stored on the approval with any other submission state shows no label.
            if (resolvedOption != null) {
                val statusLabel =
                    when (submissionState) {
                        is Sending -> localizedString(2131886160)
                        is Submitted -> localizedString(2131886159)
                        else -> null
                    }
                if (statusLabel != null) {
                    Text(
                        statusLabel,
                        Modifier.automationTag("message.approval.status"),
                        color = secondaryText(),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        }
    }
}

/**
 * Builds the header row: a fixed glyph, a title weighted to take the remaining width, then an
 * optional status label and an optional trailing chevron.
 */
@Composable
fun ApprovalStatusText(
    statusText: String? = null,
    isError: Boolean = false,
    showChevron: Boolean = false,
    modifier: Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        drawGlyph(IconGlyph.FileList3Line, headerIconSize, iconTint())
        Spacer(Modifier.width(8.dp))
        Text(
            localizedString(2131887373),
            Modifier.weight(1f),
            color = primaryText(),
            fontSize = titleFontSize,
            fontWeight = FontWeight.Medium,
        )
        if (statusText != null) {
            // The label uses the error colour when isError is true and the accent colour
            // otherwise.
            Text(
                statusText,
                Modifier.automationTag("message.approval.status"),
                color = if (isError) errorText() else accentText(),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        if (showChevron) {
            Spacer(Modifier.width(8.dp))
            drawGlyph(IconGlyph.ArrowRightSLine, 18.sp, secondaryText())
        }
    }
}

/**
 * Shows a plan approval as a tappable preview with a status header, and opens PlanFullScreenDialog
 * when there is no enabled click handler.
 */
@Composable
fun PlanReviewCard(
    approval: Approval,
    submissionState: SubmissionState,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    enabled: Boolean = true,
) {
    val status = approval.status
    val requestId = approval.requestID
    // First non-blank text source is shown as the plan preview
    val planText =
        listOf(approval.planContent, approval.detail, approval.title)
            .firstOrNull { !it.isNullOrBlank() } ?: ""
    // Controls whether the full-screen dialog is shown. It is saved per request, so the dialog
    // survives recreation.
    val showFullPlan = rememberSaveable(requestId) { mutableStateOf(false) }
    // Both heights are in pixels and are written by the onSizeChanged callbacks below. They start
    // at 0 for each request.
    val visibleHeight = remember(requestId) { mutableIntStateOf(0) }
    val contentHeight = remember(requestId) { mutableIntStateOf(0) }
    // For example, content measured at 900 px inside a box capped at 700 px is truncated. Before
    // the first measurement, visibleHeight is 0, so no fade is drawn.
    val isTruncated = contentHeight.intValue > visibleHeight.intValue && visibleHeight.intValue > 0
    val shape = RoundedCornerShape(planCornerRadius)
    val surface = getThemeLocals().surface

    Column(
        modifier =
            modifier.fillMaxWidth()
                .background(surface, shape)
                .border(1.dp, cardBorder(), shape)
                .clip(shape)
                .pointerInput(requestId, planText, onClick, enabled) {
                    // The pointerInput keys restart the detector when the request, text, callback
                    // or enabled flag changes, so the tap handler never uses stale values. A tap
                    // runs onClick when it is enabled and present, and otherwise opens the dialog
                    // if there is plan text.
                    detectTapGestures(
                        onTap = {
                            if (enabled && onClick != null) {
                                onClick()
                            } else if (!planText.isBlank()) {
                                showFullPlan.value = true
                            }
                        },
                    )
                }
                .then(
                    if (enabled && onClick != null) {
                        // The accessibility click action is added only when onClick will actually
                        // run, and it returns true to report that the action was handled.
                        Modifier.semantics(mergeDescendants = false) {
                            this.onClick(
                                action = {
                                    onClick()
                                    true
                                },
                            )
                        }
                    } else {
                        Modifier
                    },
                )
                .automationTag("message.planReview.preview"),
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The submission state takes precedence over the approval status. For example, Sending on
        // an APPROVED approval shows the Sending label, and any other combination shows no label.
        val statusLabel =
            when {
                submissionState is Sending -> localizedString(2131886160)
                submissionState is Submitted -> localizedString(2131886159)
                status == ApprovalStatus.APPROVED -> localizedString(2131886144)
                status == ApprovalStatus.REJECTED -> localizedString(2131886158)
                else -> null
            }
        // The arguments are positional: the label, error styling for REJECTED, and a chevron shown
        // whenever the card is enabled.
        ApprovalStatusText(
            statusLabel,
            status == ApprovalStatus.REJECTED,
            enabled,
            Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
        )
        // planText falls back from planContent to detail to title. If all three are null or blank,
        // it is empty, which hides the preview and keeps the dialog from opening.
        if (!planText.isBlank()) {
            // The outer box caps the preview at cardWidth (280.dp), clips anything taller and
            // reports its real height as visibleHeight.
            Box(
                Modifier.fillMaxWidth()
                    .heightIn(max = cardWidth)
                    .clipToBounds()
                    .background(surface, RectangleShape)
                    .onSizeChanged { visibleHeight.intValue = it.height },
            ) {
                // wrapContentHeight with unbounded = true lets the markdown measure at its natural
                // height beyond the cap, pinned to the top, so contentHeight can exceed
                // visibleHeight.
                Box(
                    Modifier.fillMaxWidth()
                        .wrapContentHeight(Alignment.Top, unbounded = true)
                        .padding(horizontal = 16.dp)
                        .padding(top = 16.dp, bottom = 20.dp)
                        .onSizeChanged { contentHeight.intValue = it.height },
                ) {
                    MarkdownText(planText, variant = MarkdownVariant.PlanPreview)
                }
                // Fade out the bottom edge when the preview is cut off
                if (isTruncated) {
                    // A 64.dp gradient from transparent to the surface colour covers the bottom of
                    // the clipped preview.
                    Box(
                        Modifier.align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .height(64.dp)
                            .background(Brush.verticalGradient(listOf(Color.Transparent, surface))),
                    )
                }
            }
        }
    }
    // The dialog is emitted outside the card's Column. Its dismiss callback clears the saved flag,
    // and the blank check keeps it closed if the plan text becomes empty while the flag is still
    // set.
    if (showFullPlan.value && !planText.isBlank()) {
        PlanFullScreenDialog(planText, { showFullPlan.value = false })
    }
}
