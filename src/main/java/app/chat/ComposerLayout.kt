package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals

/*
 * The stateful composer's (Content's) layout pieces and the sizes it reads from its ComposerStyle.
 */

/** The field's height while collapsed. */
val ComposerStyle.collapsedHeight: Dp get() = ChatButtons.CollapsedInputHeight

/** The field's height once expanded. */
val ComposerStyle.expandedHeight: Dp get() = ChatButtons.ExpandedInputHeight

/** The bar's height with its text field (a voice bar is VoiceInputHeight). */
val ComposerStyle.inputHeight: Dp get() = ComposerMinHeight

/** The corner radius the bar eases to as it expands. */
val ComposerStyle.cornerRadius: Dp get() = expandedCornerRadius

val ComposerStyle.collapsedHorizontalPadding: Dp get() = collapsedOuterHorizontalPadding

val ComposerStyle.collapsedVerticalPadding: Dp get() = collapsedInputVerticalPadding

val ComposerStyle.collapsedIconPadding: Dp get() = collapsedInputStartPadding

/** Action buttons sit without gaps when they draw no background of their own. */
val ComposerStyle.compactActions: Boolean get() = !showSecondaryActionBackground

/** No style caps the field: Content then uses DefaultMaxInputHeight. */
val ComposerStyle.maxInputHeight: Dp? get() = null

val ComposerStyle.contentPadding: PaddingValues get() = footerPadding

val ComposerStyle.buttonSize: Dp get() = actionButtonSize

/** The home and new-task designs keep their edge padding while the bar expands. */
val ComposerStyle.isStatic: Boolean get() = followsHomeDesign || followsNewTaskDesign

/** The typed text followed by the live transcript, set off in the secondary text colour. */
@Composable
fun rememberTranscriptText(content: String, liveTranscript: String): AnnotatedString {
    val transcriptColor = getThemeLocals().textSecondary
    return remember(content, liveTranscript, transcriptColor) {
        buildAnnotatedString {
            append(content)
            if (content.isNotEmpty() && !content.last().isWhitespace()) append(' ')
            withStyle(SpanStyle(color = transcriptColor)) { append(liveTranscript) }
        }
    }
}

/** A notice above the bar; its action is offered only while [actionEnabled]. */
@Composable
fun ComposerBannerView(banner: ComposerBanner, actionEnabled: Boolean) {
    val colors = getThemeLocals()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(colors.fill)
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .testTag("composer.banner"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(banner.text, modifier = Modifier.weight(1f), color = colors.textPrimary, fontSize = 13.sp)
        val onAction = banner.onAction
        if (banner.actionLabel != null && onAction != null) {
            TextButton(onClick = onAction, enabled = actionEnabled) { Text(banner.actionLabel) }
        }
    }
}

/** The bar of a composer that takes no input: the reason in place of the field. */
@Composable
internal fun DisabledComposer(
    text: String,
    state: ComposerState,
    actions: ActionSet,
    style: ComposerStyle,
    automation: ComposerAutomation,
) {
    val colors = getThemeLocals()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = style.collapsedHorizontalPadding)
            .padding(bottom = style.outerBottomPadding)
            .testTag(automation.rootAutomationId ?: "composer"),
    ) {
        actions.banner?.let { ComposerBannerView(it, !state.input.isGenerating) }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = style.disabledContainerHeight ?: style.inputHeight)
                .clip(RoundedCornerShape(style.collapsedCornerRadius))
                .background(colors.fill)
                .padding(horizontal = style.collapsedInputStartPadding),
            contentAlignment = Alignment.CenterStart,
        ) {
            Text(text, color = colors.textTertiary, fontSize = 15.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
    }
}

/**
 * Lays out the composer bar: the banner's place above it, the attachment row, the text field with
 * its placeholder or live transcript, and the attach, tools, expand, voice and send buttons.
 */
@Composable
internal fun ComposerLayout(
    state: ComposerState,
    actions: ActionSet,
    style: ComposerStyle,
    automation: ComposerAutomation,
    metrics: ComposerMetrics,
    attachmentRow: AttachmentRowData,
    textData: ComposerTextData,
    callbacks: ComposerCallbacks,
    flags: ComposerFlags,
    clickHandlers: ComposerClickHandlers,
    restoreSelection: () -> Unit,
    onApproval: (app.model.Approval, app.model.PermissionDecision, String?) -> Unit,
) {
    val colors = getThemeLocals()
    // The expanded bar of a non-static style spans the width with only its top corners rounded.
    val shape = if (flags.isExpanded && !textData.isStatic) metrics.topShape else metrics.shapeSpec.shape
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(metrics.edgePadding)
            .padding(bottom = metrics.bottomInset)
            .testTag(automation.rootAutomationId ?: "composer")
            .clip(shape)
            .background(colors.card)
            .onSizeChanged { metrics.heightState.contentHeight = it.height }
            .padding(horizontal = metrics.horizontalPadding, vertical = metrics.verticalPadding),
        verticalArrangement = Arrangement.spacedBy(metrics.iconSpacing),
    ) {
        if (attachmentRow.visible) {
            AttachmentNames(attachmentRow)
        }
        Row(
            modifier = Modifier.fillMaxWidth().heightIn(min = metrics.barHeight()),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(if (style.compactActions) 0.dp else metrics.collapsedIconPadding),
        ) {
            if (!flags.isVoiceActive) {
                ChatButtons.AddButton(
                    !flags.isBusy || state.input.queueWhileGenerating,
                    style.buttonSize,
                    style.showSecondaryActionBackground,
                    clickHandlers.onAttach,
                )
                ComposerIconButton(IconGlyph.FilterSettingsLine, "composer.toolsButton", style.buttonSize, true, clickHandlers.onTools)
            }
            Box(
                modifier = Modifier
                    .weight(1f)
                    .heightIn(max = metrics.maxHeight)
                    .verticalScroll(textData.scrollState),
                contentAlignment = Alignment.CenterStart,
            ) {
                val transcript = textData.transcriptText
                if (transcript != null) {
                    Text(transcript, color = colors.textPrimary, fontSize = 16.sp)
                } else {
                    if (textData.value.text.isEmpty() && !textData.hideForClosedKeyboard) {
                        Text(
                            textData.placeholder,
                            color = colors.textTertiary,
                            fontSize = 16.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.padding(start = PlaceholderStartPadding),
                        )
                    }
                    BasicTextField(
                        value = textData.value,
                        onValueChange = callbacks.onValueChange,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = PlaceholderStartPadding)
                            .focusRequester(textData.focusRequester)
                            .onFocusChanged {
                                callbacks.onFocusChanged(it)
                                if (it.isFocused) restoreSelection()
                            }
                            .testTag(automation.inputAutomationId),
                        readOnly = state.input.isLocked,
                        textStyle = TextStyle(color = colors.textPrimary, fontSize = 16.sp),
                        cursorBrush = SolidColor(colors.accent),
                        keyboardOptions = KeyboardOptions(imeAction = if (actions.onExpandEditor == null) ImeAction.Send else ImeAction.Default),
                        keyboardActions = KeyboardActions(onSend = callbacks.onKeyboardSend),
                        onTextLayout = callbacks.onTextLayout,
                    )
                }
            }
            if (textData.showExpandButton) {
                ComposerIconButton(IconGlyph.ExpandUpDownLine, "composer.expandButton", style.buttonSize, true, callbacks.onExpandEditor)
            }
            when {
                flags.isVoiceActive -> {
                    ComposerIconButton(IconGlyph.CloseLine, "composer.cancelVoiceButton", style.buttonSize, true, clickHandlers.onCancelVoice)
                    ComposerIconButton(IconGlyph.StopCircleLine, automation.realtimeVoiceMuteAutomationId, style.buttonSize, true, actions.voice.onStop)
                }
                // The mic stands in for send while there is nothing to send.
                !flags.canSubmit && !flags.hasSendableText && flags.canUseVoice ->
                    ComposerIconButton(IconGlyph.MicLine, automation.realtimeVoiceEntryAutomationId, style.buttonSize, true, clickHandlers.onMic)
                else -> render(
                    status = when {
                        state.input.isCancelling -> SendState.INTERRUPTING
                        state.input.isGenerating && !state.input.queueWhileGenerating -> SendState.RUNNING
                        flags.canSubmit -> SendState.READY
                        else -> SendState.DISABLED
                    },
                    onSend = callbacks.onSend,
                    onStop = actions.onInterrupt,
                    minBottomInset = SendButtonSize,
                    maxBottomInset = style.buttonSize,
                    containerColor = style.sendReadyColor,
                    contentColor = style.sendReadyIconColor,
                )
            }
        }
    }
}

/** The names of the shown attachments, one chip each, in one scrolling row. */
@Composable
private fun AttachmentNames(row: AttachmentRowData) {
    val colors = getThemeLocals()
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).testTag("composer.attachments"),
        horizontalArrangement = Arrangement.spacedBy(AttachmentSpacing),
    ) {
        val names = row.images.filter { it.id in row.selection.ids }.map { it.uri.lastPathSegment ?: it.id } +
            row.files.filter { it.id in row.selection.ids }.map { it.filename }
        for (name in names) {
            Box(
                modifier = Modifier
                    .heightIn(min = AttachmentChipHeight)
                    .clip(RoundedCornerShape(AttachmentChipHeight / 2))
                    .background(colors.fill)
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(name, color = colors.textSecondary, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}

@Composable
private fun ComposerIconButton(glyph: IconGlyph, tag: String, size: Dp, enabled: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .testTag(tag)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        drawGlyph(glyph = glyph, size = 20.sp, color = getThemeLocals().iconPrimary)
    }
}

/** The composer's default layout: every ComposerStyle default. */
val DefaultComposerStyle: ComposerStyle = ComposerStyle()
