/*
 * Draws the chat composer as a Compose tree shaped by two flags: whether the input is expanded and
 * whether the run status is Idle. PlanItemContent picks an outer Box style, then chrome and fill
 * modifiers. A drop-target Column stacks, in order, an expanded header, mode badges and attachment
 * chips, the text field, and then either running content or the expanded send row. The text field
 * is built once through movableContentOf, and only one branch calls it per composition, so its
 * state follows it between layouts. ExpandTextButton is a separate small icon button.
 */
package app.chat

import androidx.compose.ui.platform.testTag
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import app.common.iconPainter
import app.strings.composerStringRes
import app.ui.AppTheme
import app.ui.IconGlyph
import app.theme.composerInnerGlow
import app.theme.expandedComposerBackground
import app.theme.homeInputBorder
import app.ui.isDarkTheme

/**
 * Top-level value, so it is initialized once and not rebuilt on recomposition; the plan-mode badge
 * below uses it.
 */
val PlanModeBadgeIcon: IconGlyph = IconGlyph.TodoLine

/**
 * Holds no state of its own beyond the remembered text field. Every value is read from the
 * passed-in holders, and every event goes back out through actions, editorActions, dropState or
 * onCollapse.
 */
@Composable
fun PlanItemContent(
    state: ComposerUiState,
    actions: ComposerActions,
    layout: ComposerLayoutSpec,
    tags: ComposerTags,
    metrics: ComposerMetrics,
    chips: ComposerChips,
    editorState: ComposerEditorState,
    editorActions: ComposerEditorActions,
    frame: ComposerFrame,
    dropState: ComposerDropState,
    onCollapse: () -> Unit,
    trailingContent: @Composable RowScope.() -> Unit,
) {
    // The text field keeps its state while it moves between the idle layout and the other layouts.
    val textField = remember {
        // With no keys, remember keeps this one movable instance for the composable's lifetime.
        // Each call site passes fresh params, and the text field's state moves with it. This only
        // works because the call sites at 207 and 241 sit in exclusive if/else-if branches.
        movableContentOf<ComposerTextFieldParams> { params -> ComposerTextField(params) }
    }
    val input = state.input
    val attachments = state.attachments
    val run = state.run
    val status = run.status
    val isExpanded = input.isExpanded
    val hitRegion = frame.hitRegion
    val onStop = actions.onStop

    // When rootTag is null, the empty Modifier leaves the chain unchanged, so no test tag is
    // added.
    val rootTagModifier = tags.rootTag?.let { Modifier.testTag(it) } ?: Modifier
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(rootTagModifier)
            .then(
                if (isExpanded) {
                    // Expanded: fills the height and lays a 40% scrim edge to edge, with no side
                    // padding.
                    Modifier
                        .fillMaxHeight()
                        .background(AppTheme.colors.scrim.copy(alpha = 0.4f), RectangleShape)
                } else {
                    // Collapsed: horizontal inset from metrics and bottom inset from layout, with
                    // no top padding.
                    Modifier.padding(
                        start = metrics.horizontalPadding,
                        end = metrics.horizontalPadding,
                        bottom = layout.bottomPadding,
                    )
                },
            ),
    ) {
        // The && short-circuits, so isDarkTheme() is only consulted when the background is
        // elevated.
        val useDarkBackground = layout.elevatedBackground && isDarkTheme()
        // Three outcomes: elevated in dark theme gives composerBackgroundDark, elevated in light
        // theme gives composerBackground, and not elevated gives surface. The chip column at 152
        // reuses this colour so the chips blend with the field.
        val background = if (layout.elevatedBackground) {
            if (useDarkBackground) {
                AppTheme.colors.composerBackgroundDark
            } else {
                AppTheme.colors.composerBackground
            }
        } else {
            AppTheme.colors.surface
        }

        // Padding comes before clip, so the expanded shape and background cover only the inset
        // area.
        val chromeModifier = if (isExpanded) {
            Modifier
                .align(Alignment.TopCenter)
                .fillMaxHeight()
                .padding(top = metrics.expandedTopPadding, bottom = metrics.expandedBottomPadding)
                .clip(metrics.expandedShape)
                .background(expandedComposerBackground(), metrics.expandedShape)
        } else {
            // Collapsed chrome is a faint black shadow (alpha 0.06) followed by a rounded border;
            // the background itself comes from fillModifier.
            Modifier
                .homeInputShadow(
                    metrics.shape,
                    Color.Black.copy(alpha = 0.06f),
                    12.dp,
                    6.dp,
                    spread = 0.dp,
                    cornerRadius = metrics.cornerRadius,
                )
                .homeInputBorder(metrics.cornerRadius, AppTheme.colors.inputBorder)
        }
        // Expanded chrome already paints its background, so the fill adds nothing. Collapsed fill
        // clips to the shape, paints the chosen background and adds the inner glow.
        val fillModifier = if (isExpanded) {
            Modifier
        } else {
            Modifier
                .clip(metrics.shape)
                .background(background, metrics.shape)
                .composerInnerGlow(metrics.cornerRadius)
        }

        // The drop target and bounds listener come before chromeModifier in the chain, so they see
        // the outer area before the expanded paddings. Dropped items go to run.dropHandler, while
        // hitRegion decides excluded points and converts positions to root coordinates.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .composerDropTarget(
                    editorState.dropEnabled,
                    hitRegion::excludes,
                    hitRegion::toRoot,
                    editorActions.onDragStarted,
                    dropState.onDragEnded,
                    { items, position -> run.dropHandler.onDrop(items, position) },
                    actions.dropActions.onDragEntered,
                    actions.dropActions.onDragExited,
                    actions.dropActions.onDropped,
                )
                .onGloballyPositioned { coordinates ->
                    actions.onBoundsChanged(hitRegion.boundsOf(coordinates))
                }
                .then(chromeModifier)
                .then(fillModifier),
        ) {
            if (isExpanded) {
                // Shown only when expanded; its two callbacks are collapse and close.
                ExpandedComposerHeader({ onCollapse() }, { actions.onCloseExpanded() })
            }

            // Badges and chips are hidden while a run is active, in both expanded and collapsed
            // layouts.
            if (chips.showsChips && status == ComposerRunStatus.Idle) {
                // Adds a 10dp top and 6dp gaps between rows; the badges, chip rows and footer all
                // live inside this block.
                Column(
                    modifier = Modifier
                        .background(background, RectangleShape)
                        .padding(top = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Spec and plan badges can both show, with the spec badge first.
                    if (state.modes.isSpecMode) {
                        ComposerModeBadge(
                            text = composerStringRes(2131886796),
                            testTag = "composer.ideSpecModeBadge",
                            onClick = { actions.onSpecBadgeClick() },
                        )
                    }
                    if (state.modes.isPlanMode) {
                        // Unlike the spec badge, this one carries an icon and is dismissible.
                        ComposerModeBadge(
                            text = composerStringRes(2131886765),
                            testTag = "composer.planModeBadge",
                            onClick = { actions.onPlanBadgeClick() },
                            icon = PlanModeBadgeIcon,
                            dismissible = true,
                        )
                    }
                    // Gated on attachments.files but draws chips.fileChips, with at most
                    // options.maxVisible visible.
                    if (attachments.files.isNotEmpty()) {
                        FileChipsRow(
                            chips.fileChips,
                            { actions.attachmentActions.onOpenFile(it) },
                            { actions.attachmentActions.onRemoveFile(it) },
                            null,
                            chips.options.maxVisible,
                        )
                    }
                    if (attachments.images.isNotEmpty()) {
                        // Example: with imagesRemovable true and selection active, removable is
                        // false and selection is selectedImage. With selection inactive, removable
                        // is true and selection is null.
                        val selectionActive = attachments.isImageSelectionActive
                        val selection = if (!selectionActive) null else attachments.selectedImage
                        val removable = chips.options.imagesRemovable && !selectionActive
                        ImageChipsRow(
                            chips.imageChips,
                            { actions.attachmentActions.onRemoveImage(it) },
                            null,
                            removable,
                            selection,
                            actions.attachmentActions.onImageClick,
                        )
                    }
                    // An optional composable drawn last in the chip column; null draws nothing.
                    attachments.footer?.invoke()
                }
            }

            // Idle and collapsed uses the full input layout. Top padding is 10dp when chips show,
            // otherwise fieldTopPadding, plus fieldTopExtra; with chips and an extra of 2dp this
            // gives 12dp. The hint flag is true for empty text or when the editor asks for it.
            if (status == ComposerRunStatus.Idle && !isExpanded) {
                ComposerInputLayout(
                    frame.fieldHeight,
                    metrics.minFieldHeight,
                    metrics.maxFieldHeight,
                    (if (chips.showsChips) 10.dp else metrics.fieldTopPadding) + metrics.fieldTopExtra,
                    input.text.isEmpty() || editorState.showsHint,
                    Modifier.fillMaxWidth(),
                    {
                        // Receives the same base top padding as the layout, with the extra passed
                        // separately.
                        textField(
                            ComposerTextFieldParams(
                                state,
                                tags,
                                editorState,
                                editorActions,
                                Modifier,
                                metrics.fieldStartPadding,
                                metrics.fieldEndPadding,
                                if (chips.showsChips) 10.dp else metrics.fieldTopPadding,
                                metrics.fieldTopExtra,
                            ),
                        )
                    },
                    {
                        // The toolbar slot also receives frame.fieldHeight so it can align with
                        // the field.
                        ComposerToolbar(
                            state,
                            actions,
                            layout,
                            tags,
                            frame,
                            dropState,
                            metrics.trailingPadding,
                            metrics.toolbarStyle,
                            layout.contentPadding,
                            frame.fieldHeight,
                        )
                    },
                    {
                        // Wraps the caller's trailingContent in a Row inset by the trailing
                        // padding.
                        Row(Modifier.padding(end = metrics.trailingPadding), content = trailingContent)
                    },
                )
            } else if (metrics.keepsFieldMounted) {
                // Reached when expanded or running. If keepsFieldMounted is false, the field
                // leaves composition here and its moved state is lost. When expanded, weight(1f)
                // makes the field take the space between the header and the send row.
                val fieldModifier = if (isExpanded) Modifier.weight(1f) else Modifier
                textField(
                    ComposerTextFieldParams(
                        state,
                        tags,
                        editorState,
                        editorActions,
                        fieldModifier,
                        if (isExpanded) 16.dp else 14.dp,
                        if (isExpanded) 12.dp else 10.dp,
                        if (isExpanded) 12.dp else 14.dp,
                        12.dp,
                    ),
                )
            }

            // Running content replaces the send row whenever status is not Idle, expanded or not.
            if (status != ComposerRunStatus.Idle) {
                ComposerRunningContent(state, actions, frame, dropState, layout)
            } else if (isExpanded) {
                // Expanded and idle: a 52dp row where the Spacer pushes the send button to the
                // end.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Spacer(Modifier.weight(1f))
                    // Queuing applies only when the queue flag, canSend and content are all true
                    // and no upload is in progress.
                    val queueOnSend = input.queueOnSend && input.canSend && frame.hasContent &&
                        !attachments.isUploading
                    // onStop != null tells the button state whether stopping is available.
                    val sendState = sendButtonState(
                        input.canSend,
                        frame.hasAttachments,
                        input.isBusy,
                        input.hasQueuedMessages,
                        frame.hasContent,
                        onStop != null,
                        frame.isOffline,
                        frame.isLimited,
                        attachments.isUploading,
                        input.isStopping,
                    )
                    SendButton(
                        queueOnSend,
                        sendState,
                        actions.onSend,
                        onStop ?: remember { {} },
                        containerColor = layout.sendButtonColor,
                        contentColor = layout.sendIconColor,
                    )
                }
            }
        }
    }
}

@Composable
fun ExpandTextButton(onExpandText: () -> Unit) {
    // A 32dp tagged touch target with a 20dp icon centred inside it.
    Box(
        modifier = Modifier
            .size(32.dp)
            .testTag("composer.expandTextButton")
            .clickable(onClick = onExpandText),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is tinted textPrimary, and its accessibility description comes from a string
        // resource.
        Icon(
            painter = iconPainter(2131230992),
            contentDescription = composerStringRes(2131886810),
            modifier = Modifier.size(20.dp),
            tint = AppTheme.colors.textPrimary,
        )
    }
}
