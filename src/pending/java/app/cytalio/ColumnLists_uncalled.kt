// Functions that R8 merged into QbotSupport's companion (app/cytalio/ColumnLists.kt) that no file calls, over types
// no file declares (the automation section and its view model's tails, the sidebar items, app-shell extensions,
// the qbot deep-link source, the avatar carousel's spec and track, another version of QbotItem and of the cache
// manager); moved here line for line, out of the build (isScheduleItem went back).
package app.cytalio

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.account.AccountCallback
import app.automation.AutomationCard
import app.automation.AutomationViewModel
import app.automation.AutomationViewModelFactory
import app.cache.CacheKey
import app.cache.CacheManager
import app.conversation.AutomationGroup
import app.di.rememberAutomationRepository
import app.diagnostics.AppLogger
import app.logging.Localization
import app.diagnostics.LogLevel
import app.model.Automation
import app.model.ShellLink
import app.session.SessionSummary
import app.session.SessionType
import app.shell.AppShellExtension
import app.sidebar.SidebarEntryKind
import app.sidebar.SidebarItem
import app.ui.IconGlyph as AppIcon
import app.ui.AppTheme
import app.ui.isDarkTheme
import coil.compose.AsyncImage
import java.net.URI
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.withTimeoutOrNull
import androidx.compose.ui.text.font.FontWeight

internal object QbotSupportUncalled {
        @Composable
        @JvmStatic
        fun rememberAutomationViewModel(conversationId: String, tails: Map<String, String>): AutomationViewModel {
            val repository = rememberAutomationRepository()
            // The factory is rebuilt only when the repository instance changes.
            val factory = remember(repository) { AutomationViewModelFactory(repository) }
            // The key includes the conversation id, so each conversation gets its own ViewModel in
            // the same store.
            val viewModel: AutomationViewModel = viewModel(
                key = "conversation-automation:$conversationId",
                factory = factory,
            )
            // Tails are synced again whenever the map changes.
            LaunchedEffect(viewModel, tails) {
                viewModel.syncTails(repository, tails)
            }
            val lifecycle = LocalLifecycleOwner.current.lifecycle
            DisposableEffect(viewModel, lifecycle) {
                // The ViewModel observes the host lifecycle only while this composable is active.
                lifecycle.addObserver(viewModel)
                onDispose { lifecycle.removeObserver(viewModel) }
            }
            return viewModel
        }

        @JvmStatic
        fun deepLinkUriOf(intent: Intent?): Uri? {
            if (intent != null) {
                val data = intent.data
                // Intent data takes priority over extras.
                if (data != null) {
                    return data
                }
                val extras = intent.extras
                if (extras != null) {
                    val pairs = ArrayList<Pair<String, String>>()
                    for (key in extras.keySet()) {
                        @Suppress("DEPRECATION")
                        val value = extras.get(key) as? String
                        val pair = if (value != null) key to value else null
                        if (pair != null) {
                            pairs.add(pair)
                        }
                    }
                    val params = t8.w1_2.a(pairs.toMap())
                    val jumpLink = params["jumplink"] as String?
                    val bizId = params["bizId"] as String?
                    val link = ShellLink((jumpLink ?: "").trim(), (bizId ?: "").trim()).resolve("alnevio-mobile")
                    // No link is produced when the resolved ShellLink is null. In that case, and
                    // for a null intent, the result is null.
                    if (link != null) {
                        return Uri.parse(link.url)
                    }
                }
            }
            return null
        }

        @Composable
        @JvmStatic
        fun cardBackgroundColor(): Color {
            return if (isDarkTheme()) {
                AppTheme.colors().raisedBackground
            } else {
                AppTheme.colors().cardBackground
            }
        }

        @JvmStatic
        fun CacheManager.clearQbotCaches(botId: String) {
            val keys = setOf(
                CacheKey("qbot-settings", "botId", botId),
                CacheKey("qbot-debug-json", "botId", botId),
                CacheKey("qbot-conversation", "botId", botId),
                CacheKey("qbot-exchange", "botId", botId),
                CacheKey("qbot-conversation", "bizId", "bot:$botId"),
            )
            store.evict(keys)
        }

        @JvmStatic
        suspend fun resolveQbotDeepLink(source: QbotDeepLinkSource, bizId: String): String {
            // bizId must look like "bot:<id>" with a non-blank id. "bot:42" yields "42", while
            // "bot: " and "42" are rejected.
            val botId = bizId.takeIf { it.startsWith("bot:") }
                ?.removePrefix("bot:")
                ?.takeUnless { it.isBlank() }
                ?: throw QbotDeepLinkRejectedException(0)
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_deeplink event=resolve", null)
            // Waits at most 35 seconds for the target. A timeout is logged and rejected like any
            // other failure.
            val target = withTimeoutOrNull(35000L) { source.awaitTarget(botId) }
            if (target == null) {
                val error = QbotDeepLinkRejectedException(0)
                AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_deeplink event=rejected reason=timeout", null)
                throw error
            }
            // The target must belong to the requested bot and be available.
            if (target.botId != botId || target.unavailable) {
                AppLogger.log(
                    LogLevel.INFO,
                    "Alnevio.State",
                    "qbot_deeplink event=rejected reason=target_unavailable",
                    null,
                )
                throw QbotDeepLinkRejectedException(0)
            }
            if (!target.confirmAccount(AccountCallback(15))) {
                // An account change is thrown as CancellationException rather than a rejection, so
                // coroutine code treats it as cancellation.
                throw CancellationException("QBot DeepLink account changed")
            }
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_deeplink event=resolved", null)
            return botId
        }

        @JvmStatic
        fun sidebarItemOf(
            session: SessionSummary?,
            kind: SidebarEntryKind?,
            title: String?,
            projectFallbackTitle: String,
            taskFallbackTitle: String,
        ): SidebarItem? {
            val details = session?.details
            // An explicit session type wins. Otherwise details with a non-blank projectName mean
            // PROJECT, any other details mean TASK, and no details fall through to kind.
            val type = session?.type ?: if (details != null) {
                val projectName = details.projectName
                if (projectName != null && !projectName.isBlank()) SessionType.PROJECT else SessionType.TASK
            } else {
                null
            }
            if (type != null) {
                return when (type) {
                    SessionType.PROJECT -> {
                        val icon = AppIcon.FolderLine
                        val repositories: String? = if (session != null) {
                            val labels = ArrayList<String>()
                            for (repository in session.repositories) {
                                // Only repositories on the github.com host produce a label.
                                // Unparseable URLs and other hosts are skipped.
                                val uri = runCatching { URI(repository.url.trim()) }.getOrNull()
                                val label = if (uri != null && uri.host.equals("github.com", ignoreCase = true)) {
                                    val repoPath = (uri.path ?: "").trim('/').removeSuffix(".git")
                                    val branch = repository.branch.trim().removePrefix("refs/heads/")
                                    if (repoPath.isNotEmpty() && branch.isNotEmpty()) "$repoPath @ $branch" else null
                                } else {
                                    null
                                }
                                if (label != null) {
                                    labels.add(label)
                                }
                            }
                            labels.takeIf { it.isNotEmpty() }?.joinToString(", ")
                        } else {
                            null
                        }
                        // The title preference is repository labels, then project name, then
                        // title, then the fallback.
                        val itemTitle = firstNonEmpty(
                            projectFallbackTitle,
                            arrayOf(repositories, details?.projectName, details?.title),
                        )
                        SidebarItem(icon, itemTitle)
                    }
                    SessionType.TASK -> {
                        val icon = AppIcon.Message3Line
                        val itemTitle = firstNonEmpty(taskFallbackTitle, arrayOf(details?.title))
                        SidebarItem(icon, itemTitle)
                    }
                }
            }
            when (kind) {
                null -> {}
                SidebarEntryKind.TASK -> {
                    val icon = AppIcon.Message3Line
                    val itemTitle = firstNonEmpty(taskFallbackTitle, arrayOf(title))
                    return SidebarItem(icon, itemTitle)
                }
                SidebarEntryKind.FOLDER -> {
                    // A folder with a blank or null title yields no item. A null kind also yields
                    // none.
                    val trimmed = title?.trim()?.takeIf { it.isNotEmpty() }
                    if (trimmed != null) {
                        return SidebarItem(AppIcon.FolderLine, trimmed)
                    }
                }
            }
            return null
        }

        @Composable
        @JvmStatic
        fun AppShellExtensions(extensions: Set<AppShellExtension>, content: @Composable () -> Unit) {
            // Validation and sorting rerun only when the extension set changes.
            val ordered = remember(extensions) {
                // A blank id is logged and then fails composition.
                val invalid = extensions.firstOrNull { it.id.isBlank() }
                if (invalid != null) {
                    val message = "APP_SHELL_EXTENSION_ID_INVALID type=" + invalid.javaClass.name
                    if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                        message.startsWith("telemetry stage=debug_upload_blocked ")
                    }
                    AppLogger.logger.error("Alnevio.App", message, null)
                    throw IllegalArgumentException("AppShellExtension id must not be blank")
                }
                val byId = LinkedHashMap<String, MutableList<AppShellExtension>>()
                for (extension in extensions) {
                    byId.getOrPut(extension.id) { ArrayList() }.add(extension)
                }
                val duplicate = byId.entries.firstOrNull { it.value.size > 1 }
                if (duplicate != null) {
                    val sameId: List<AppShellExtension> = duplicate.value ?: emptyList()
                    // Class names are sorted so the message is the same regardless of set
                    // iteration order.
                    val types = sameId.map { it.javaClass.name }.sorted().joinToString(",")
                    val message = "APP_SHELL_EXTENSION_ID_DUPLICATED id=" + duplicate.key + " types=" + types
                    if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                        message.startsWith("telemetry stage=debug_upload_blocked ")
                    }
                    AppLogger.logger.error("Alnevio.App", message, null)
                    throw IllegalArgumentException("Duplicate AppShellExtension id=" + duplicate.key)
                }
                // Extensions are sorted by order, then by id, so equal orders still give a fixed
                // nesting.
                extensions.sortedWith(compareBy<AppShellExtension>({ it.order }, { it.id }))
            }
            // The first extension in order ends up as the outermost wrapper.
            var wrapped = content
            if (ordered.isNotEmpty()) {
                // Iterates from the last extension. For [A, B], the result is A.Wrap { B.Wrap {
                // content } }.
                val iterator = ordered.listIterator(ordered.size)
                while (iterator.hasPrevious()) {
                    val extension = iterator.previous()
                    val inner = wrapped
                    wrapped = { extension.Wrap(inner) }
                }
            }
            wrapped()
        }

        @Composable
        @JvmStatic
        fun AutomationRow(automation: Automation, onClick: () -> Unit) {
            val id = automation.id
            Row(
                modifier = Modifier
                    .fillMaxWidth(1.0f)
                    .clip(RoundedCornerShape(20.dp))
                    .background(AppTheme.colors().cardBackground)
                    .clickable(onClick = onClick)
                    .testTag("conversation.automation.$id")
                    .padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .background(AppTheme.colors().iconBackground, RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    AsyncImage(
                        model = "file:///android_asset/automations/calendar-schedule-line.svg",
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        colorFilter = ColorFilter.tint(AppTheme.colors().accent),
                    )
                }
                Column(modifier = Modifier.weight(1.0f)) {
                    Text(
                        text = Localization.string(2131886299),
                        color = AppTheme.colors().textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 24.sp,
                    )
                    if (automation.description.isNotEmpty()) {
                        Text(
                            text = automation.description,
                            color = AppTheme.colors().textSecondary,
                            fontSize = 14.sp,
                            lineHeight = 20.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                        )
                    }
                }
                Text(
                    text = Localization.string(2131886300),
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(AppTheme.colors().accent)
                        .clickable(onClick = onClick)
                        .testTag("conversation.automation.$id.view")
                        .padding(horizontal = 12.dp, vertical = 2.dp),
                    color = AppTheme.colors().onAccent,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 22.sp,
                )
            }
        }

        @Composable
        @JvmStatic
        fun AutomationSection(group: AutomationGroup, viewModel: AutomationViewModel) {
            // Nothing is rendered while the section is hidden.
            if (viewModel.visible.value) {
                AutomationCard {
                    AutomationList(group, viewModel)
                }
            }
        }

        /** Shows the first three automations of a group, or all of them when the group is expanded. */
        @Composable
        @JvmStatic
        fun AutomationList(group: AutomationGroup, viewModel: AutomationViewModel) {
            val expandedGroups = viewModel.expandedGroups
            val groupId = group.id
            val automations = group.automations
            val expanded = expandedGroups[groupId] == true
            Column(
                modifier = Modifier.fillMaxWidth(1.0f),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Collapsed groups show at most three rows. For 5 automations, 3 rows are shown
                // and the toggle counts the 2 hidden ones.
                for (automation in if (expanded) automations else automations.take(3)) {
                    // Keying by id keeps each row's state with its automation when the list
                    // changes.
                    key(automation.id) {
                        AutomationRow(automation, onClick = { viewModel.openAutomation(automation) })
                    }
                }
                if (automations.size > 3) {
                    val label = if (expanded) {
                        Localization.string(2131886308)
                    } else {
                        Localization.string(2131886297, automations.size - 3)
                    }
                    Text(
                        text = label,
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .clickable(onClick = { viewModel.setExpanded(group.id, !expanded) })
                            .padding(8.dp),
                        color = AppTheme.colors().textLink,
                        fontSize = 14.sp,
                    )
                }
            }
        }

        @Composable
        @JvmStatic
        fun AvatarCarousel(
            count: Int,
            selectedIndex: Int,
            enabled: Boolean,
            onSelect: (Int) -> Unit,
            spec: CarouselSpec?,
            avatarTag: (Int) -> String,
            avatarId: (Int) -> String,
            modifier: Modifier,
            content: @Composable (Int) -> Unit,
        ) {
            // An empty carousel draws nothing. This also keeps count - 1 and the modulo in
            // settleCarousel away from zero.
            if (count == 0) {
                return
            }
            // Out-of-range selections are clamped. For example, 7 with count 3 shows slot 2.
            val index = selectedIndex.coerceIn(0, count - 1)
            // Long-lived gesture and animation code reads these holders, so it always sees the
            // latest callback, enabled flag and index.
            val currentOnSelect = rememberUpdatedState(onSelect)
            val currentEnabled = rememberUpdatedState(enabled)
            val currentIndex = rememberUpdatedState(index)
            val scope = rememberCoroutineScope()
            // Position, drag flag and running animation are keyed on count, so a change in the
            // number of slots starts them fresh.
            val position = remember(count) { mutableFloatStateOf(index.toFloat()) }
            val dragging = remember(count) { mutableStateOf(false) }
            val animationJob = remember(count) { mutableStateOf<Job?>(null) }
            // A running settle animation is cancelled when the carousel leaves composition or
            // count changes.
            DisposableEffect(count) {
                onDispose { animationJob.value?.cancel() }
            }
            // An external index change moves the carousel at once, unless a drag is in progress.
            LaunchedEffect(count, index, enabled) {
                if (!dragging.value) {
                    animationJob.value?.cancel()
                    position.floatValue = index.toFloat()
                }
            }
            Box(
                modifier = modifier
                    .fillMaxWidth(1.0f)
                    .height(176.dp)
                    .clipToBounds()
                    .semantics(mergeDescendants = false) { isTraversalGroup = true },
                contentAlignment = Alignment.Center,
            ) {
                AvatarCarouselTrack(
                    count, enabled, animationJob, dragging, currentEnabled, scope, position,
                    currentOnSelect, currentIndex, index, spec, avatarTag, avatarId, content,
                )
            }
        }
}
