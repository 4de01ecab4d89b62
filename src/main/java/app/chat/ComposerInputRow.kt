/*
 * Renders one chat composer row from the session input state and the field state. Inside it sits a
 * recording card, a placeholder, read-only text or an editable field, with an optional expand
 * button at the end. Whichever text composable is shown writes its TextLayoutResult into
 * remembered state, so tap handlers can turn a tap position into a character offset and report it
 * through the callbacks. When an active highlight appears and highlight animation is enabled, the
 * text alpha pulses. Overlays stacked on the text either restore taps for read-only text with a
 * preview or consume all pointer input while the field is blocked or locked.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals
import app.theme.expandedFieldBackground
import app.ui.isDarkTheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.PlatformTextStyle

/**
 * Lays out the composer input row: the placeholder, the editable field or read-only text,
 * the pointer and focus handling, and the optional expand button.
 */
@Composable
internal fun ComposerInputRow(
    state: SessionComposerState,
    automation: ComposerAutomation,
    fieldState: ComposerFieldState,
    callbacks: ComposerInputRowCallbacks,
    modifier: Modifier,
    startPadding: Dp,
    endPadding: Dp,
    topPadding: Dp,
    bottomPadding: Dp
) {
    val input = state.input
    val layoutListener = LocalLayoutListener.current
    val text = input.text
    val interactive = input.interactive
    val expanded = input.expanded
    val voiceState = state.voice.state
    val automationId = automation.inputAutomationId
    val recordingTranscript = fieldState.recordingTranscript
    val overlayText = fieldState.overlayText
    val focusable = fieldState.focusable
    val locked = fieldState.locked
    val lockOverridden = fieldState.lockOverridden
    val blocked = fieldState.blocked

    // Holds the latest layout written by the onTextLayout of BasicText or BasicTextField. It is
    // null until the first layout pass, and the tap handlers ignore taps while it is null.
    val textLayout = remember { mutableStateOf<TextLayoutResult?>(null) }
    // The pointerInput(Unit) blocks below start once and are not restarted on recomposition. These
    // updated-state holders let them read the current layout, text and tap callback instead of the
    // values captured at first composition.
    val currentTextLayout = rememberUpdatedState(textLayout.value)
    val currentText = rememberUpdatedState(text)
    val currentOnTextTap = rememberUpdatedState(callbacks.onTextTap)

    // With centered lines the minimum height is the 24sp line height converted at the current
    // density and font scale, so one line always fits; at font scale 1.3 that is 31.2dp. Otherwise
    // it is a fixed 22dp.
    val minFieldHeight = if (input.centerLines) {
        with(LocalDensity.current) { 24.sp.toDp() }
    } else {
        22.dp
    }

    val baseTextColor = getThemeLocals().textPrimary
    // While overlay text is shown, the field text is drawn transparent but still laid out, so the
    // field keeps its size under the overlay.
    val textColor = if (overlayText != null) {
        Color.Transparent
    } else {
        val baseAlpha = baseTextColor.alpha
        val highlight = input.highlight?.takeIf { it.active }
        // Read-only input never pulses, even with an active highlight.
        val highlightAlpha = if (highlight != null && !input.readOnly) {
            // Pulses the text alpha while the highlighted text is shown
            val animateHighlight = isHighlightAnimationEnabled()
            // The Animatable is keyed on the highlight id, so each new highlight starts again from
            // 0.3. With animation disabled it starts at 1.0 and stays there.
            val pulse = remember(highlight.id) { Animatable(if (animateHighlight) 0.3f else 1.0f) }
            LaunchedEffect(highlight.id, animateHighlight) {
                if (animateHighlight) {
                    pulse.animateTo(1.0f)
                }
            }
            // The pulse applies only while the text still equals the highlighted text; after any
            // edit the alpha jumps to 1.0. It multiplies the theme alpha, so a base alpha of 0.87
            // at pulse 0.3 gives 0.261.
            if (animateHighlight && input.text == highlight.text) pulse.value else 1.0f
        } else {
            1.0f
        }
        baseTextColor.copy(alpha = highlightAlpha * baseAlpha)
    }

    // With centerLines, font padding is dropped and glyphs are centered in the 24sp line height.
    // Trim.None keeps the full line height on the first and last lines, which matches the minimum
    // height above.
    var textStyle = TextStyle(color = textColor, fontSize = 16.sp, fontWeight = FontWeight.Normal, lineHeight = 24.sp)
    if (input.centerLines) {
        textStyle = textStyle.copy(
            platformStyle = PlatformTextStyle(includeFontPadding = false),
            lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None)
        )
    }

    // Expanded takes precedence over highlighted. Highlighted only changes the colour in the dark
    // theme; in the light theme it gives the same fill as the default.
    val fieldBackground = if (expanded) {
        expandedFieldBackground()
    } else if (fieldState.highlighted) {
        if (isDarkTheme()) getThemeLocals().surfaceContainerHigh else getThemeLocals().fill
    } else {
        getThemeLocals().fill
    }

    // Clicks are off during any voice state other than Idle, and for read-only input that is not
    // interactive.
    val clickEnabled = voiceState == VoiceInputState.Idle && (!input.readOnly || interactive)

    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(fieldBackground, RectangleShape)
            .then(if (input.readOnly && input.preview == null) Modifier.automationTag(automationId) else Modifier)
            .clickable(enabled = clickEnabled, onClick = { callbacks.onClick() })
            .padding(start = startPadding, top = topPadding, end = endPadding, bottom = bottomPadding),
        verticalAlignment = if (expanded) Alignment.Top else Alignment.CenterVertically
    ) {
        // Weight 1 gives the text area all width left over by the expand button. Expanded mode
        // fills the height, otherwise only the minimum height is enforced.
        Box(
            modifier = Modifier
                .weight(1.0f)
                .then(if (expanded) Modifier.fillMaxHeight() else Modifier.heightIn(min = minFieldHeight)),
            contentAlignment = Alignment.CenterStart
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(if (expanded) Modifier.fillMaxHeight() else Modifier),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = if (expanded) Alignment.Top else Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .weight(1.0f)
                        .then(if (expanded) Modifier.fillMaxHeight() else Modifier.heightIn(min = minFieldHeight)),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // A recording transcript replaces the placeholder. The placeholder shows when
                    // the text is empty, or in compact mode when not expanded. Because the Box
                    // stacks children in order, it is drawn beneath the text composed after it.
                    if (recordingTranscript != null) {
                        ChatButtons.RecordingCard(recordingTranscript)
                    } else if (text.isEmpty() || fieldState.compact && !expanded) {
                        val placeholder = if (voiceState == VoiceInputState.Recording) {
                            stringResource(2131886705, *emptyArray<Any>())
                        } else {
                            fieldState.placeholder
                        }
                        // The explicit color, size, weight and line height arguments override the
                        // same fields of the style. So with centerLines, mainly the platform style
                        // and line height style carry over from textStyle.
                        val placeholderStyle = if (input.centerLines) textStyle else LocalTextStyle.current
                        Text(
                            text = placeholder,
                            color = getThemeLocals().textTertiary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 24.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = placeholderStyle
                        )
                    }

                    // When expanded, the text fills the box and scrolls with the scroll state held
                    // in fieldState, so the scroll position outlives this composition.
                    val textModifier = if (expanded) {
                        Modifier.fillMaxSize().verticalScroll(fieldState.scrollState)
                    } else {
                        Modifier.fillMaxWidth()
                    }

                    // Only read-only text without a preview uses plain BasicText, which cannot
                    // take focus. Editable input and read-only input with a preview both go
                    // through BasicTextField.
                    if (input.readOnly && input.preview == null) {
                        // Collapsed read-only text shows at most 6 lines; expanded shows all of
                        // them.
                        val maxLines = if (expanded) Int.MAX_VALUE else 6
                        val tapModifier =
                            if (text.isNotEmpty() && interactive && voiceState == VoiceInputState.Idle) {
                                Modifier.pointerInput(Unit) {
                                    detectTapGestures { position ->
                                        val layout = currentTextLayout.value
                                        if (layout != null) {
                                            // getOffsetForPosition maps the tap point to a
                                            // character offset in the laid-out text, which is
                                            // reported together with the current text.
                                            currentOnTextTap.value(currentText.value, layout.getOffsetForPosition(position))
                                        }
                                    }
                                }
                            } else {
                                Modifier
                            }
                        BasicText(
                            text = text,
                            modifier = textModifier.then(tapModifier),
                            style = textStyle,
                            onTextLayout = { layoutResult ->
                                textLayout.value = layoutResult
                                callbacks.onTextLayout(layoutResult)
                            },
                            maxLines = maxLines
                        )
                    } else {
                        // The field is disabled while sending unless editing during sending is
                        // allowed, and also when not interactive or when the voice state is not
                        // Idle.
                        val enabled = !(input.isSending && !input.editableWhileSending) &&
                            interactive && voiceState == VoiceInputState.Idle
                        // Expanded removes the line limit and compact forces a single line;
                        // otherwise up to 6 lines show.
                        val maxLines = when {
                            expanded -> Int.MAX_VALUE
                            fieldState.compact -> 1
                            else -> 6
                        }
                        val cursorColor = getThemeLocals().accent
                        BasicTextField(
                            value = fieldState.value,
                            onValueChange = callbacks.onValueChange,
                            modifier = textModifier
                                .automationTag(automationId)
                                .then(
                                    if (layoutListener != null) {
                                        // Each time the field is positioned, its coordinates go to
                                        // the layout listener taken from LocalLayoutListener, when
                                        // one is provided.
                                        Modifier.onGloballyPositioned { coordinates ->
                                            layoutListener(coordinates)
                                        }
                                    } else {
                                        Modifier
                                    }
                                )
                                .then(
                                    if (input.readOnly && interactive) {
                                        // For read-only interactive fields, the accessibility
                                        // click action runs the same onClick as the row and
                                        // returns true to report the action as handled.
                                        Modifier.semantics(mergeDescendants = false) {
                                            onClick {
                                                callbacks.onClick()
                                                true
                                            }
                                        }
                                    } else {
                                        Modifier
                                    }
                                )
                                .focusRequester(fieldState.focusRequester)
                                .focusProperties { canFocus = focusable && (!locked || lockOverridden) }
                                .onFocusChanged(callbacks.onFocusChanged),
                            enabled = enabled,
                            readOnly = input.readOnly,
                            textStyle = textStyle,
                            maxLines = maxLines,
                            onTextLayout = { layoutResult ->
                                textLayout.value = layoutResult
                                callbacks.onTextLayout(layoutResult)
                            },
                            cursorBrush = SolidColor(cursorColor)
                        )
                    }

                    // Read-only text with a preview still reacts to taps on the text
                    if (input.readOnly && input.preview != null && interactive &&
                        voiceState == VoiceInputState.Idle && !blocked && !locked
                    ) {
                        // This overlay matches the parent size and is composed after the field, so
                        // it receives taps above the field and maps them with the same layout
                        // lookup. Unlike the lock overlay, it is left out whenever the field is
                        // locked, even with the lock overridden.
                        Box(
                            Modifier.matchParentSize().pointerInput(Unit) {
                                detectTapGestures { position ->
                                    val layout = currentTextLayout.value
                                    if (layout != null) {
                                        currentOnTextTap.value(currentText.value, layout.getOffsetForPosition(position))
                                    }
                                }
                            }
                        )
                    }

                    // Swallows all pointer input while the field is blocked or locked
                    if (blocked || locked && !lockOverridden) {
                        // The condition reads as blocked, or locked without an override. The loop
                        // never returns; it consumes every pointer change until this overlay
                        // leaves composition when the condition turns false. As the last child it
                        // sits above everything else in the box.
                        Box(
                            Modifier.matchParentSize().pointerInput(Unit) {
                                awaitPointerEventScope {
                                    while (true) {
                                        awaitPointerEvent().changes.forEach { it.consume() }
                                    }
                                }
                            }
                        )
                    }
                }
                // The expand button sits to the right of the text area, 6dp away, inside the same
                // inner row.
                if (fieldState.showExpandButton) {
                    ChatButtons.ExpandTextButton(0, androidx.compose.runtime.currentComposer, callbacks.onExpand) // Through app.ui3.DispatchAction
                }
            }
        }
    }
}
