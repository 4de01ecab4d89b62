package app.chat

import app.ui.isDarkTheme
import app.ui.getThemeLocals
import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth3.SettingsToggle
import app.diagnostics.LocalizedStrings
import app.model.ConversationThread
import app.model.MarkdownBlock
import app.model.Message2
import app.ui.SettingsTheme
import app.ui.ThemeLocals

internal object DeviceScreens {

    @Composable
    fun DeviceVisibilityRow(
        label: String,
        checked: Boolean,
        enabled: Boolean,
        indent: Float,
        onChange: Function1<Boolean, kotlin.Unit>
    ) {
        // The passed indent is not applied; rows always start at the base inset.
        val startIndent = 0f
        // The 16 base start inset matches the 16 end padding, so rows stay symmetric.
        val f = 16f
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = (f + startIndent).dp, top = 0.dp, end = (16).dp, bottom = 0.dp)
                .heightIn(min = (56).dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                color = SettingsTheme.textColor(),
                fontSize = (14).sp,
            )
            // Every row uses the same test tag, so tests that look it up by tag find the first
            // match when several rows are shown.
            SettingsToggle(
                checked = checked,
                onCheckedChange = onChange,
                modifier = Modifier.testTag("devices.visibility.all"),
                enabled = enabled,
                contentDescription = label,
            )
        }
    }

    /**
     * A message qualifies only when its semantic type matches case-insensitively and it holds
     * exactly one block, which is a MarkdownBlock; an empty or multi-block content list returns
     * false.
     */
    internal fun isDisplayHistoryAppend(message: Message2): Boolean {
        // A null semantic type stays null and so never matches.
        val semanticType = message.semanticType?.lowercase()
        val blocks = message.content
        return semanticType == "display_history_append" &&
            blocks.size == 1 &&
            blocks[0] is MarkdownBlock
    }

    /**
     * Null or unlisted types return false; matching ignores case, so "TEXT_DELTA" counts as a
     * delta.
     */
    internal fun isDeltaEventType(type: String?): Boolean {
        return when (type?.lowercase()) {
            "text_delta",
            "content_block_delta",
            "stdout.delta",
            "stderr.delta",
            -> true
            else -> false
        }
    }

    /**
     * Every delta type also counts as a pending snapshot, so this is true for a superset of the
     * types isDeltaEventType accepts.
     */
    internal fun isDisplayPendingSnapshot(type: String?): Boolean {
        return isDeltaEventType(type) || type?.lowercase() == "display_pending_snapshot"
    }

    @Composable
    internal fun WorkspaceLanding(
        mode: TaskListUtils.GuideKind,
        entryController: ChatViewModel,
        onOpen: ValueCallback2,
        panelsTransitioning: Boolean,
        animationReady: Boolean,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(getThemeLocals().surface)
                .statusBarsPadding()
                .testTag("workspace.landing"),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Both guide modes show the tab container alone, filling the remaining height in place
            // of the empty-state content.
            if (mode == TaskListUtils.GuideKind.CLI_GUIDE || mode == TaskListUtils.GuideKind.IDE_GUIDE) {
                TaskListUtils.TabContainer(
                    tabType = if (mode == TaskListUtils.GuideKind.CLI_GUIDE) TaskListUtils.AsKey.CLI else TaskListUtils.AsKey.EDITOR_AGENT,
                    modifier = Modifier.weight(1f),
                    animationReady = animationReady,
                    forceContentOnly = true,
                )
            } else {
                // In the tasks view the content keeps clear of the navigation bar and the bottom controls.
                val bottomPadding = if (mode == TaskListUtils.GuideKind.TASKS && !panelsTransitioning) {
                    WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 64.dp
                } else {
                    0.dp
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(bottom = bottomPadding),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(
                        painter = painterResource(id = if (isDarkTheme()) R.drawable.stamp_robot_dark else R.drawable.stamp_robot_light),
                        contentDescription = null,
                        modifier = Modifier
                            .size(width = (233).dp, height = (169).dp)
                            .testTag("taskList.emptyStamp"),
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = LocalizedStrings.getLocalizedString(R.string.task_empty_title),
                        color = getThemeLocals().textPrimary,
                        fontSize = (20).sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        lineHeight = (30).sp,
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = LocalizedStrings.getLocalizedString(R.string.task_empty_body),
                        color = getThemeLocals().textSecondary,
                        fontSize = (20).sp,
                        textAlign = TextAlign.Center,
                        lineHeight = (30).sp,
                    )
                }
            }
            val suggestionType = suggestionTypeFor(entryController)
            // Suggestions show only in the empty mode, and only when not transitioning, a
            // suggestion type exists and animation is ready; all four must hold.
            if (mode == TaskListUtils.GuideKind.EMPTY && !panelsTransitioning && suggestionType != null && animationReady) {
                // The session scope is collected here, so a new value recomposes this block and
                // the suggestion content below.
                val scope = entryController.sessionScope.collectAsState().value
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                    propagateMinConstraints = false,
                ) {
                    BoxWithConstraintsContent2(
                        suggestionType = suggestionType,
                        animationReady = animationReady,
                        entryController = entryController,
                        sessionScope = scope,
                        entryState = onOpen,
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
            // The finish-reason section is hidden in the tasks mode except while panels are
            // transitioning.
            if (mode != TaskListUtils.GuideKind.TASKS || panelsTransitioning) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp),
                ) {
                    // LocalEntryState is provided as null for this subtree, so content below
                    // cannot read an enclosing entry state through the local.
                    CompositionLocalProvider(LocalEntryState provides null) {
                        ProvideFinishReason(
                            entryController = entryController,
                            entryState = onOpen,
                            animationReady = animationReady,
                        )
                    }
                }
            }
        }
    }

    /**
     * Unlike isDisplayHistoryAppend, this check ignores the semantic type and looks only at the
     * block shape.
     */
    internal fun hasSingleBlockItem(message: Message2): Boolean {
        return message.content.size == 1 && message.content[0] is MarkdownBlock
    }

    @Composable
    internal fun ColorDot(i: Int) {
        // Both palettes need the same length, since idx is taken modulo av.size and then used on
        // either list.
        val av = listOf(-6564936, -1731652, -9257739, -4411428, -10505303, -1523761, -6698822, -5712934)
        val nv = listOf(-8477825, -4753257, -11964259, -7172189, -10395301, -5861543, -10924661, -11708320)
        // Double modulo keeps the index in 0..7 for negative input too; for example, -3 gives ((-3
        // % 8) + 8) % 8 = 5, where a single % would give -3 and fail the list lookup.
        val idx = ((i % av.size) + av.size) % av.size
        // Dark mode is read from the configuration's night bits rather than the app theme, so the
        // dot follows the system setting.
        val isDark = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        // The palette is chosen after idx is computed, so a given i keeps the same slot in light
        // and dark mode.
        val colorArgb = (if (isDark) nv else av)[idx]
        Surface(
            modifier = Modifier.size(24.dp),
            shape = RoundedCornerShape(5),
            color = Color(colorArgb),
        ) {
            // The content receives the wrapped index, not the raw i, so it always stays in the
            // palette's range.
            ColorDotContent(idx)
        }
    }

    @Composable
    internal fun MessageDetails(
        entry: ConversationThread,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ResourceText(R.string.host_detail_title)
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = getDisplayName(entry),
                color = getThemeLocals().textPrimary,
                fontSize = (17).sp,
            )
            val host = getHostName(entry)
            // The host line is omitted entirely when no host name is available, leaving no empty
            // gap.
            if (host != null) {
                Text(
                    text = host,
                    modifier = Modifier.padding(top = (2).dp),
                    color = SettingsTheme.secondaryTextColor(),
                    fontSize = (14).sp,
                )
            }
            Spacer(modifier = Modifier.height(18.dp))
            TaskDetailsCard(entry.threadId)
            Spacer(modifier = Modifier.height(22.dp))
            Divider()
        }
    }
}
