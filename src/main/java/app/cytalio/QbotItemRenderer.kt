/*
 * Builds the Compose body of a Qbot card from a QbotItem and its per-message QbotPanelState.
 * renderItem filters the item's actions and looks up the item's draft in panelState.drafts. It
 * then chooses between a notice, submission feedback and the action panel, with renderSummary and
 * renderActions filling the card's middle. Each button goes through renderActionButton and calls
 * panel.onAction on click. The draft's phase decides whether buttons are enabled, which one shows
 * renderPermissionLoader, and whether a retry button replaces the actions.
 */
@file:JvmName("QbotItemRenderer")

package app.cytalio

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnevio.mobile.R
import com.alnevio.mobile.features.qbot.QbotAction
import com.alnevio.mobile.features.qbot.QbotItem
import app.cytalio.status.QbotOutcomeText
import app.cytalio.status.QbotRetryButton
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals
import app.cytalio.QbotMessageUi.Companion.ItemNotice

// region Colors

/** 主要 / danger 操作按钮的内容色。 */
val primaryActionColor = Color(0xFFFDFDFD)

/** 主要 / danger 操作按钮的背景色，同时用于卡片标题和图标。 */
val primaryActionBackground = Color(0xFFEC5B56)

// endregion

// region Helper composables

/**
 * Renders a panel of action buttons.
 *
 * In the submitted, refresh-required and unknown phases only the retry
 * button is shown. Three or more actions are stacked full width in a
 * column; fewer actions are laid out in a right-aligned [FlowRow].
 *
 * @param item The Qbot item whose actions are rendered.
 * @param panel The per-message panel state.
 * @param callbacks The card's draft state.
 * @param actions The item's available actions with their original indices.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun renderActions(
    item: QbotItem,
    panel: QbotPanelState,
    callbacks: QbotCardDraft,
    actions: ArrayList<IndexedValue<QbotAction>>
) {
    val submitState = callbacks.phase

    // Buttons are enabled only when the panel is interactive and the draft is Idle. The retry
    // phases return early below, so in practice this disables the buttons while Submitting, or
    // when the panel is not interactive.
    val isActionDisabled = !panel.interactive || (submitState != SubmitState.Idle)

    // 已提交、需刷新或状态未知时只显示 retry 按钮
    val isRetryPhase = listOf(
        SubmitState.Submitted,
        SubmitState.RefreshRequired,
        SubmitState.Unknown,
    ).any { it == submitState}

    // The retry phases ignore the actions list entirely, so the retry button is shown even when
    // the item has no available actions.
    if (isRetryPhase)
    {
        // retry 按钮靠右
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd)
        {
            QbotRetryButton(item, callbacks, panel)
        }
        return
    }

    // The layout switches at three actions. Two actions go into the right-aligned FlowRow; three
    // or more stack full width.
    if (actions.size >= 3)
    {
        // 3 个以上操作项纵向排列，每个按钮占满宽度
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // compareBy on a Boolean orders false before true, and the sort is stable. Ordinary
            // actions therefore keep their relative order at the top, and primary and danger
            // actions move to the bottom. For example, [primary, default, danger] becomes
            // [default, primary, danger].
            actions.sortedWith(compareBy { it.value.style == "primary" || it.value.style == "danger" })
                .forEach { action ->
                    renderActionButton(
                        item = item,
                        action = action,
                        callbacks = callbacks,
                        panel = panel,
                        enabled = !isActionDisabled,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
        }
    }
    else
    {
        // 1-2 个操作项用 FlowRow，靠右排列
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The FlowRow keeps the caller's order unchanged. Only the column layout reorders
            // actions.
            actions.forEach { action ->
                renderActionButton(
                    item = item,
                    action = action,
                    callbacks = callbacks,
                    panel = panel,
                    enabled = !isActionDisabled
                )
            }
        }
    }
}

/**
 * Summary block of a card: the first usable description (through
 * [LocalMarkdownRenderer] when one is provided, otherwise as plain text)
 * and the attachment list.
 */
@Composable
fun renderSummary(item: QbotItem)
{
    val summary = item.summary

    // 描述取第一个非空白、且与标题不同的候选
    val title = qbotSummaryTitle(summary)
    // The title is computed the same way renderItem computes the header text. This lets a
    // description that merely repeats the header be skipped.
    val processedSummary = title ?: fallbackTitle(item)
    // Candidates are tried in this order, and null, blank or title-equal values are passed over.
    // If the summary description equals the title, summary.text is used instead. If none qualify,
    // no description is drawn.
    val description = listOf(qbotSummaryDescription(summary), summary.text, summary.detail)
        .firstOrNull { it != null && it.isNotBlank() && it != processedSummary }

    // When no markdown renderer is provided, the description falls back to plain secondary-colored
    // text.
    val markdownRenderer = LocalMarkdownRenderer.current

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        if (description != null) {
            if (markdownRenderer != null) {
                markdownRenderer.Render(description, null)
            } else {
                Text(
                    text = description,
                    color = getThemeLocals().textSecondary,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
            }
        }

        // The attachments block, with its label and a rounded fill box listing each attachment
        // name, appears only when the list is non-empty.
        if (summary.attachments.isNotEmpty()) {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    text = stringResource(id = R.string.qbot_action_attachments),
                    color = getThemeLocals().textTertiary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 16.sp
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(getThemeLocals().fill, RoundedCornerShape(12.dp))
                        .padding(8.dp),
                    verticalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    summary.attachments.forEach { attachment ->
                        Text(
                            text = attachment.name,
                            color = getThemeLocals().textPrimary,
                            fontSize = 14.sp,
                            lineHeight = 20.sp
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders one action button. primary/danger 操作使用强调色，其余使用主题色；
 * 提交中时，正在提交的那个操作按钮处于选中状态。
 */
// Its restart group recomposes through the frame,
// DispatchLambdaB kind 0, which calls renderActionButton again with its arguments.
@Composable
@androidx.compose.runtime.NonRestartableComposable
fun renderActionButton(
    item: QbotItem,
    action: IndexedValue<QbotAction>,
    callbacks: QbotCardDraft,
    panel: QbotPanelState,
    enabled: Boolean,
    modifier: Modifier = Modifier
) {
    val frame = DispatchLambdaB(item, action, callbacks, panel, enabled, modifier, 0, 0)
    // renderActionButtonBody holds all of the drawing. This wrapper only supplies the group key
    // and the captured frame, whose arguments mirror the body call.
    app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f0b0e1d, 0, frame) {
        renderActionButtonBody(item, action, callbacks, panel, enabled, modifier)
    }
}

/**
 * Draws one ActionChip. Colors come from the action style, and the chip shows the loader only on
 * the action currently being submitted. Its test tag uses the action's original index, so
 * filtering does not renumber tags. If items [a, b, c] are filtered to [b, c], the tags end in .1
 * and .2.
 */
@Composable
private fun renderActionButtonBody(
    item: QbotItem,
    action: IndexedValue<QbotAction>,
    callbacks: QbotCardDraft,
    panel: QbotPanelState,
    enabled: Boolean,
    modifier: Modifier = Modifier
)
{
    // This is the same predicate renderActions uses to sort primary and danger actions last.
    val isPrimary = action.value.style == "primary" || action.value.style == "danger"
    val containerColor = if (isPrimary) primaryActionBackground else getThemeLocals().fill
    val contentColor = if (isPrimary) primaryActionColor else getThemeLocals().textPrimary
    // While Submitting, only the chip whose action equals callbacks.activeAction shows the loader.
    // The other chips are disabled and use the 0.5 alpha instead of 0.4.
    val isSubmitting = callbacks.phase == SubmitState.Submitting
    val label = qbotActionLabel(action.value)

    // The click lambda is re-created only when panel, item or action change. The enabled flag
    // gates clicks through ActionChip instead.
    val onClick = remember(panel, item, action)
    {{ panel.onAction(item, action.value) }}

    ActionChip(
        label = label,
        enabled = enabled,
        modifier = modifier.testTag("qbot.action." + item.id + "." + action.index),
        backgroundColor = containerColor,
        textColor = contentColor,
        loading = isSubmitting && callbacks.activeAction == action.value,
        disabledAlpha = if (isSubmitting) 0.5f else 0.4f,
        loadingIndicator = { renderPermissionLoader(contentColor) },
        onClick = onClick
    )
}

// endregion

// region Main render

/**
 * Renders the full body of a Qbot card: quote, header, summary, notice or
 * submission feedback with the actions, and the item notice.
 *
 * @param item The Qbot item the card renders.
 * @param panelState The per-message panel state.
 */
@Composable
fun renderItem(
    item: QbotItem,
    panelState: QbotPanelState
) {
    val summary = item.summary

    // 只保留对当前 item 有效的操作，并保留原始下标
    val actions = summary.actions.withIndex().filter { isActionAvailable(item, it.value) }
    // An item with no stored draft renders with a freshly constructed QbotCardDraft.
    val draft = panelState.drafts[item.id] ?: QbotCardDraft()

    val outcome = draft.outcome
    val phase = draft.phase

    // A notice stored on the draft takes precedence over the one derived from the summary status.
    // The value is a string resource id passed to stringResource.
    val submitError = draft.notice ?: noticeFor(summary.status)
    // This is true when any action has the danger style, counting actions filtered out above. It
    // switches the header icon and font size and, together with a notice, the card's corner
    // radius.
    val notice = summary.actions.any { it.style == "danger" }

    Column(
        modifier = Modifier
            .widthIn(max = 330.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // The surface uses a 22dp radius only when there is a danger action and a notice;
        // otherwise it uses 20dp.
        Column(
            modifier = Modifier
                .cardSurface(if (notice && submitError != null) 22.dp else 20.dp)
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            val quote = summary.quote
            if (quote != null)
            {
                QbotMessageUi.QuotePreview(quote)
            }

            // 标题行 + 摘要
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        if (notice) dangerIcon else defaultIcon,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = primaryActionBackground
                    )
                    // The header falls back to fallbackTitle(item) when the summary yields no
                    // title.
                    Text(
                        text = qbotSummaryTitle(summary) ?: fallbackTitle(item),
                        color = primaryActionBackground,
                        fontSize = if (notice) 14.sp else 15.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 20.sp
                    )
                }

                renderSummary(item)
            }

            // A notice replaces the whole feedback-and-actions section, so no buttons are drawn
            // while any notice is present.
            if (submitError != null)
            {
                // 提示信息：两种提示以纯文本显示，其余用提示条
                if (submitError != 2131887398 && submitError != 2131887405)
                {
                    NoticeBanner(
                        stringResource(submitError),
                        submitError == 2131887625,
                        submitError == 2131887634
                    )
                }
                else
                {
                    Text(
                        text = stringResource(submitError),
                        modifier = Modifier.padding(vertical = 4.dp),
                        color = getThemeLocals().textTertiary,
                        fontSize = 13.sp,
                        lineHeight = 18.sp
                    )
                }
            }
            else if (actions.isNotEmpty() || phase != SubmitState.Idle)
            {
                // 提交反馈 + 操作按钮
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Column(verticalArrangement = Arrangement.spacedBy(0.dp)) {
                        // The divider shows only when there are actions, the phase is not
                        // Submitted, and no outcome has been recorded.
                        if (actions.isNotEmpty() && phase != SubmitState.Submitted && outcome == null)
                        {
                            ActionsDivider()
                        }

                        // A Submitted draft without an outcome shows a fixed string. During
                        // Submitting neither branch draws, leaving only the buttons.
                        if (phase == SubmitState.Submitted && outcome == null)
                        {
                            Text(
                                text = stringResource(2131887530),
                                color = getThemeLocals().textSecondary,
                                fontSize = 14.sp,
                                lineHeight = 20.sp
                            )
                        }
                        else if (phase != SubmitState.Submitting)
                        {
                            // The vertical padding is added only when an outcome exists to
                            // display.
                            Box(modifier = Modifier.padding(vertical = if (outcome != null) 4.dp else 0.dp))
                            {
                                QbotOutcomeText(draft, 13.sp, 18.sp)
                            }
                        }
                    }

                    // The filtered list is copied because renderActions takes an ArrayList.
                    renderActions(item, panelState, draft, actions = ArrayList(actions))
                }
            }

            // The item notice always closes the card, after whichever section above was chosen.
            ItemNotice(item = item)
        }
    }
}

// endregion

// region Permission loader

/**
 * 权限卡内联 loading 指示器：loader 图标每秒线性旋转一圈。
 *
 * @param color 图标颜色
 */
@JvmName("renderPermissionLoader")
@Composable
fun renderPermissionLoader(color: Color)
{
    val transition = rememberInfiniteTransition(label = "permission loading")
    // The rotation runs linearly from 0 to 360 degrees over 1000 ms and restarts. At 250 ms the
    // glyph is turned 90 degrees, so it makes one full turn per second.
    val loaderRotation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 1000, easing = LinearEasing)),
        label = "permission loading rotation"
    )
    drawGlyph(IconGlyph.LoaderLine, 16.sp, color, Modifier.rotate(loaderRotation))
}

// endregion
