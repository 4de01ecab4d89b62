/*
 * Draws three task list pieces from one class. Each secondary constructor stores its arguments in
 * the same eight untyped fields, and invoke casts them back by variant, so a constructor's
 * argument order must stay in step with the casts in its branch. Click handlers are built once and
 * kept in the composer's remembered slots, each inside its own replace group, and are rebuilt only
 * when a value they capture reports a change. Variant 2 also caches a shortened prompt measured
 * against the width of a BoxWithConstraints scope passed as first, while third carries the changed
 * bitmask.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.chat

import android.icu.text.BreakIterator
import androidx.compose.runtime.MutableState
import app.auth2.DismissAction
import app.diagnostics.LocalizedStrings
import app.sellerel.AgentUiUtils
import app.model.Approval
import app.model.OwnerLookup
import app.model.PermissionDecision.ProceedOnceDecision
import app.model.Sending
import app.model.SessionSort
import app.ui.IconGlyph
import app.ui.ThemeLocals
import app.ui.ThemeTokens
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.platform.testTag
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.AnnotatedString
import app.chat.ComposerButtons as AgentTitleBlocks
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn

/**
 * Composable body shared by three task list pieces, chosen by [variant]:
 * 0 draws the cancel/confirm button row, 1 draws the sort and filter menu,
 * 2 draws a prompt that is shortened with an expand/collapse link.
 */
@Suppress("UNCHECKED_CAST")
class TaskListComposable private constructor(
    val variant: Int,
    val content: Any?,
    val extra: Any?,
    val detail: Any?,
    val handler: Any?,
    val flag: Boolean,
    val callback: (() -> Any?)?,
    val payload: Any?,
) {

    /**
     * Stores text in content, suffix in extra, style in detail, measurer in handler, expanded in
     * flag, onToggle in callback and collapseLabel in payload.
     */
    constructor(
        text: String,
        suffix: String,
        style: TextStyle,
        measurer: TextMeasurer,
        expanded: Boolean,
        onToggle: () -> Any?,
        collapseLabel: String,
    ) : this(2, text, suffix, style, measurer, expanded, onToggle, collapseLabel)

    /**
     * Stores sorts in content, menuState in extra, onVoiceAction in detail, selectedSort in
     * handler, onlineOnly in flag, onOnlineOnlyToggle in callback and onSortSelected in payload.
     */
    constructor(
        sorts: List<SessionSort>,
        onOnlineOnlyToggle: (() -> Any?)?,
        onlineOnly: Boolean,
        onVoiceAction: (() -> Any?)?,
        selectedSort: SessionSort,
        onSortSelected: (SessionSort) -> Any?,
        menuState: MutableState<Boolean>,
    ) : this(1, sorts, menuState, onVoiceAction, selectedSort, onlineOnly, onOnlineOnlyToggle, onSortSelected)

    /**
     * Stores confirmLabel in content, sheetState in extra, ownerLookup in detail, onConfirm in
     * handler, enabled in flag, onCancel in callback and approval in payload.
     */
    constructor(
        enabled: Boolean,
        sheetState: MutableState<ViewMode>,
        onCancel: () -> Any?,
        confirmLabel: String,
        ownerLookup: OwnerLookup,
        onConfirm: (Any?, Any?) -> Any?,
        approval: Approval,
    ) : this(0, confirmLabel, sheetState, ownerLookup, onConfirm, enabled, onCancel, approval)

    @androidx.compose.runtime.Composable
    operator fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        when (variant) {
            0 -> {
                val composer = androidx.compose.runtime.currentComposer
                val arrangement = Arrangement.spacedBy((8f).dp)
                val rowModifier = Modifier.fillMaxWidth(1.0f).height(IntrinsicSize.Min)
                // These casts rely on the field order set by the button row constructor.
                val sheetState = extra as MutableState<ViewMode>
                val confirmLabel = content as String
                val ownerLookup = detail as OwnerLookup
                val onConfirm = handler as (Any?, Any?) -> Any?
                val approval = payload as Approval
                androidx.compose.foundation.layout.Row(rowModifier, arrangement, Alignment.Top) {
                val cancelLabel = LocalizedStrings.getLocalizedString(2131887365, emptyArray<Any?>(), composer)
                val cancelContainerColor = androidx.compose.ui.graphics.Color(ThemeTokens.getShadowColor(composer).toULong())
                val cancelContentColor = androidx.compose.ui.graphics.Color(ThemeTokens.getRippleColor(composer).toULong())
                // The fixed group key brackets the remembered slot. On first composition
                // rememberedValue returns Composer.Empty, which forces the handler to be built.
                composer.startReplaceGroup(991159606)
                val onCancelSource = callback
                // Using or rather than || runs both changed calls every time, so each records its
                // value in its own slot. Short-circuiting would skip a slot and misalign later
                // reads.
                val cancelChanged = composer.changed(sheetState) or composer.changed(onCancelSource)
                var cancelAction = composer.rememberedValue()
                val empty = Composer.Empty
                if (cancelChanged || cancelAction == empty) {
                    // The handler captures the cancel callback and the sheet state, and is reused
                    // until either of them changes.
                    cancelAction = DismissAction(onCancelSource, sheetState, 17)
                    composer.updateRememberedValue(cancelAction)
                }
                val onCancel = cancelAction as () -> Any?
                composer.endReplaceGroup()
                if (!(1.0f > 0.0f)) {
                    throw IllegalArgumentException("invalid weight; must be greater than zero")
                }
                // Both buttons get weight 1, so they split the row width equally after the 8 dp
                // gap.
                val weighted = Modifier.weight(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f)
                val minSize = ComposerMetrics.buttonMinHeight
                val cancelModifier = weighted.heightIn(min = minSize.dp)
                // One enabled flag governs both buttons.
                val enabled = flag
                AgentTitleBlocks.actionButton(
                    cancelLabel, cancelContainerColor, cancelContentColor, false, enabled, onCancel, cancelModifier,
                    0.0f)
                val confirmContainerColor = androidx.compose.ui.graphics.Color(ThemeTokens.getFocusColor(composer).toULong())
                val confirmContentColor = androidx.compose.ui.graphics.Color(ThemeTokens.getOutlineColor(composer).toULong())
                // True only when ownerLookup is a Sending whose findOwner returns
                // ProceedOnceDecision. It is passed where the cancel button passes false.
                val proceedOnce = ownerLookup is Sending && ownerLookup.findOwner() == ProceedOnceDecision
                composer.startReplaceGroup(991189121)
                // changedInstance compares approval by reference, so an equal but new Approval
                // object still rebuilds the handler.
                val confirmChanged = composer.changed(onConfirm) or composer.changedInstance(approval)
                var confirmAction = composer.rememberedValue()
                if (confirmChanged || confirmAction == empty) {
                    // The handler captures onConfirm and approval.
                    confirmAction = ActionInvoker(onConfirm, approval, 0)
                    composer.updateRememberedValue(confirmAction)
                }
                val onConfirmClick = confirmAction as () -> Any?
                composer.endReplaceGroup()
                if (!(1.0f > 0.0f)) {
                    throw IllegalArgumentException("invalid weight; must be greater than zero")
                }
                AgentTitleBlocks.actionButton(
                    confirmLabel, confirmContainerColor, confirmContentColor, proceedOnce, enabled, onConfirmClick,
                    Modifier.weight(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f).heightIn(min = minSize.dp),
                    0.0f)
                }
                return Unit
            }
            1 -> {
                val composer = androidx.compose.runtime.currentComposer
                // third is the changed bitmask supplied by the caller.
                val changed = (third as Number).toInt()
                val onVoiceAction = detail as (() -> Any?)?
                val menuState = extra as MutableState<Boolean>
                // The menu is skipped only when the bits under 0x11 equal 16 and the composer
                // allows skipping. For example, changed = 16 gives 16 and may skip, while changed
                // = 17 gives 17 and always recomposes.
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    composer.startReplaceGroup(-1917426694)
                    val sortTitle = LocalizedStrings.getLocalizedString(2131888046, emptyArray<Any?>(), composer)
                    val titleSize = AgentUiUtils.packIntSize(13)
                    val titleWeight = FontWeight.Medium
                    val titleColor = app.ui.getThemeLocals().textSecondary
                    val spacing = TaskListUi.panelSpacing
                    val modifier = Modifier
                    // Start padding is 8 more than end padding. With a panelSpacing of 12, the
                    // title gets 20 dp at the start and 12 dp at the end.
                    androidx.compose.material3.Text(
                        sortTitle, modifier.padding(start = (8 + spacing).dp, top = 4.dp, end = spacing.dp),
                        color = titleColor, fontSize = titleSize, fontWeight = titleWeight)
                    val sorts = content as List<SessionSort>
                    val selectedSort = handler as SessionSort
                    val onSortSelected = payload as (SessionSort) -> Any?
                    val empty = Composer.Empty
                    // Adds one item per sort in list order. An empty list draws only the title.
                    for (sort in sorts) {
                        // The when covers the three SessionSort values, each with its own label
                        // resource.
                        val labelRes = when (sort) {
                            SessionSort.DATE -> 2131888047
                            SessionSort.STATUS -> 2131888049
                            SessionSort.PROJECT -> 2131888048
                        }
                        val sortLabel = LocalizedStrings.getLocalizedString(labelRes, emptyArray<Any?>(), composer)
                        // Only a sort equal to selectedSort is marked. If none is equal, no item
                        // is marked.
                        val selected = sort == selectedSort
                        // The same group key is used on every pass, so remembered handlers line up
                        // by position. changed(sort) rebuilds a handler when a different sort
                        // lands at that position.
                        composer.startReplaceGroup(-1940338913)
                        val sortChanged = composer.changed(onSortSelected) or composer.changed(sort)
                        var selectAction = composer.rememberedValue()
                        if (sortChanged || selectAction == empty) {
                            // The handler captures onSortSelected, the sort and the menu state.
                            selectAction = ActionLambda4(onSortSelected, sort, menuState, 10)
                            composer.updateRememberedValue(selectAction)
                        }
                        val onSelect = selectAction as () -> Any?
                        composer.endReplaceGroup()
                        app.ui.dropdownItem(
                            sortLabel, null, selected, onSelect)
                    }
                    composer.endReplaceGroup()
                    // The optional filter section sits in its own group, so the voice item's slots
                    // stay aligned whether onOnlineOnlyToggle is null or not.
                    composer.startReplaceGroup(-1917392173)
                    val onOnlineOnlyToggle = callback
                    if (onOnlineOnlyToggle != null) {
                        app.ui.Divider()
                        val filterTitle = LocalizedStrings.getLocalizedString(2131887975, emptyArray<Any?>(), composer)
                        val filterSize = AgentUiUtils.packIntSize(13)
                        val filterWeight = FontWeight.Medium
                        val filterColor = app.ui.getThemeLocals().textSecondary
                        val filterSpacing = TaskListUi.panelSpacing
                        androidx.compose.material3.Text(
                            filterTitle,
                            modifier.padding(start = (8 + filterSpacing).dp, top = 4.dp, end = filterSpacing.dp),
                            color = filterColor, fontSize = filterSize, fontWeight = filterWeight)
                        val onlineLabel = LocalizedStrings.getLocalizedString(2131887974, emptyArray<Any?>(), composer)
                        composer.startReplaceGroup(-1917367113)
                        val toggleChanged = composer.changed(onOnlineOnlyToggle)
                        var toggleAction = composer.rememberedValue()
                        // Only the toggle callback is compared; a new menuState alone does not
                        // rebuild this handler.
                        if (toggleChanged || toggleAction == empty) {
                            toggleAction = DismissAction(onOnlineOnlyToggle, menuState, 18)
                            composer.updateRememberedValue(toggleAction)
                        }
                        val onToggle = toggleAction as () -> Any?
                        composer.endReplaceGroup()
                        // The item's selected state comes from onlineOnly (flag). The test tag
                        // lets UI tests find it.
                        app.ui.dropdownItem(
                            onlineLabel, null, flag, onToggle,
                            Modifier.testTag("taskList.filter.onlineOnly"))
                    }
                    composer.endReplaceGroup()
                    // The voice item appears only when onVoiceAction is not null. It shows an icon
                    // and is never marked selected.
                    if (onVoiceAction != null) {
                        app.ui.Divider()
                        val voiceLabel = LocalizedStrings.getLocalizedString(2131888205, emptyArray<Any?>(), composer)
                        val voiceIcon = IconGlyph.VoiceAiLine
                        composer.startReplaceGroup(-1917351753)
                        val voiceChanged = composer.changed(onVoiceAction)
                        var voiceAction = composer.rememberedValue()
                        if (voiceChanged || voiceAction == empty) {
                            voiceAction = DismissAction(onVoiceAction, menuState, 19)
                            composer.updateRememberedValue(voiceAction)
                        }
                        val onVoice = voiceAction as () -> Any?
                        composer.endReplaceGroup()
                        app.ui.dropdownItem(
                            voiceLabel, voiceIcon, false, onVoice)
                    }
                } else {
                    // Leaves the previous menu content in place for this recomposition.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                // In this variant, first is the BoxWithConstraints scope whose constraints give
                // the available width.
                val constraintsScope = first as androidx.compose.foundation.layout.BoxWithConstraintsScope
                val composer = androidx.compose.runtime.currentComposer
                val changed = (third as Number).toInt()
                val measurer = handler as TextMeasurer
                val style = detail as TextStyle
                val suffix = extra as String
                val text = content as String
                // When the low bits (and 6) are unset, 4 is added if the scope changed, else 2.
                // Changed = 16 with an unchanged scope gives 18, and 18 and 0x13 = 18, which may
                // skip. A changed scope gives 20, and 20 and 0x13 = 16, which recomposes.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(constraintsScope)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val maxWidth = constraintsScope.constraints.maxWidth
                    composer.startReplaceGroup(342480846)
                    // All five inputs go through or so every changed call runs and keeps its slot.
                    // Any change measures the text again.
                    val layoutChanged = composer.changed(text) or composer.changed(suffix) or composer.changed(maxWidth) or
                        composer.changed(style) or composer.changed(measurer)
                    var shortened = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (layoutChanged || shortened == empty) {
                        // Only the maximum width is bounded. Minimum width and height stay 0 and
                        // height is unbounded.
                        val constraints = androidx.compose.ui.unit.Constraints(maxWidth = maxWidth)
                        // hasVisualOverflow is true when the text needs more than five lines at
                        // this width.
                        val layout = measurer.measure(text, style, maxLines = 5, constraints = constraints)
                        if (layout.hasVisualOverflow) {
                            // A character instance steps by user-perceived characters, so the cut
                            // never splits an emoji or a combining sequence.
                            val characterInstance = BreakIterator.getCharacterInstance()
                            characterInstance.setText(text)
                            // Starts from the visible end of the fifth line (index 4), ignoring
                            // that line's trailing whitespace.
                            var end = layout.getLineEnd(4, true)
                            // Step back one character at a time until the prefix, the ellipsis and the link fit.
                            while (end > 0 && measurer.measure(
                                    "${text.take(end).trimEnd()}\u2026$suffix", style, maxLines = 5, constraints = constraints
                                ).hasVisualOverflow
                            ) {
                                // preceding gives the previous character boundary, or -1 when none
                                // is left. That is clamped to 0, which ends the loop with an empty
                                // prefix.
                                end = characterInstance.preceding(end)
                                if (end < 0) {
                                    end = 0
                                }
                            }
                            // Stores the fitting prefix without trailing whitespace. For an
                            // eight-line prompt it ends somewhere in line five, leaving room for
                            // the ellipsis and the suffix. If even the ellipsis and the suffix
                            // alone overflow, it is empty.
                            shortened = text.take(end).trimEnd().toString()
                        } else {
                            // Null marks a prompt that fits in five lines; it is drawn whole with
                            // no link.
                            shortened = null
                        }
                        // Caches the result, including null, until an input changes.
                        composer.updateRememberedValue(shortened)
                    }
                    val shortenedText = shortened as String?
                    composer.endReplaceGroup()
                    // Link text is drawn underlined in the theme's accent color.
                    val linkStyles = androidx.compose.ui.text.TextLinkStyles(
                        androidx.compose.ui.text.SpanStyle(
                            androidx.compose.ui.graphics.Color(ThemeLocals.getThemeLocals(composer).accent.toULong()),
                            textDecoration = androidx.compose.ui.text.style.TextDecoration.Underline))
                    composer.startReplaceGroup(342508717)
                    val collapseLabel = payload as String
                    val builder = AnnotatedString.Builder()
                    composer.startReplaceGroup(342509792)
                    // The prompt fits, so plain text is shown with no link.
                    if (shortenedText == null) {
                        builder.append(text)
                    } else {
                        val expanded = flag
                        // Collapsed text matches the string measured above. With shortened "Fix
                        // the bug" and suffix "more", it reads "Fix the bug…more" and fits in five
                        // lines. Expanded shows the full text and a space, followed by the
                        // collapse label.
                        builder.append(if (expanded) "$text " else "$shortenedText\u2026")
                        composer.startReplaceGroup(1961060620)
                        val onToggle = callback
                        val toggleChanged = composer.changed(onToggle)
                        var listener = composer.rememberedValue()
                        if (toggleChanged || listener == empty) {
                            // The link listener wraps onToggle and is rebuilt only when onToggle
                            // changes.
                            listener = app.cytalio.ClickHandlerAdapter(1, onToggle)
                            composer.updateRememberedValue(listener)
                        }
                        val linkListener = listener as androidx.compose.ui.text.LinkInteractionListener
                        composer.endReplaceGroup()
                        // Text appended until the matching pop becomes one clickable link tagged
                        // "automation.expandPrompt".
                        val linkIndex = builder.pushLink(androidx.compose.ui.text.LinkAnnotation.Clickable("automation.expandPrompt", linkStyles, linkListener))
                        // The link reads the collapse label while expanded and the suffix while
                        // collapsed.
                        val linkText = if (expanded) collapseLabel else suffix
                        try {
                            builder.append(linkText)
                        } finally {
                            // Popping in finally keeps the builder's annotation stack balanced
                            // even if append throws.
                            builder.pop(linkIndex)
                        }
                    }
                    // Groups close in reverse order of opening: this one closes the group from
                    // 379, and two lines down closes the one from 376.
                    composer.endReplaceGroup()
                    val annotated = builder.toAnnotatedString()
                    composer.endReplaceGroup()
                    // bodyText read as the palette's primary text (a guess: no palette slot holds that name).
                    val textColor = androidx.compose.ui.graphics.Color(ThemeLocals.getThemeLocals(composer).textPrimary.toULong())
                    // An explicit color overrides any color in style.
                    androidx.compose.material3.Text(
                        annotated, Modifier.testTag("automation.detailPrompt"), textColor, style = style)
                }
                return Unit
            }
            else -> {
                // The constructors only ever produce variants 0 to 2, so other values draw
                // nothing.
                return Unit
            }
        }
    }
}
