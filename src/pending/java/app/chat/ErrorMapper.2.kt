package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.automation.CloudAutomationGroupState
import app.designsystem.AppBottomSheet
import app.designsystem.AppTheme
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.chat.LegacyDeviceUpgradePresentation
import app.account.PossibleLegacyDesktopDevice
import app.session2.EnvironmentCatalog
import app.session2.EnvironmentRepository
import app.links.ExternalLinks
import app.diagnostics.AppLanguage
import app.diagnostics.LocalAppLocalization
import app.localization.localizedString
import app.chat.TaskItem
import java.time.Duration
import java.time.Instant
import dagger.hilt.android.EntryPointAccessors

/**
 * Pinned entries sort ahead of unpinned ones, and within each group newer startedAt comes first. A
 * null group state gives an empty list with hasMore false.
 */
internal fun buildTaskList(groups: CloudAutomationGroupState?): LoadState =
    LoadState(
        groups = (
            (groups?.groups ?: emptyList()).map { GroupEntry(it) } +
                // No task items are merged into the list at the moment.
                ArrayList<TaskItem>().map { TaskEntry(it) }
                    .sortedWith { left, right -> right.startedAt.compareTo(left.startedAt) }
            ).sortedWith { left, right ->
            if (left.pinned != right.pinned) right.pinned.compareTo(left.pinned)
            else right.startedAt.compareTo(left.startedAt)
        },
        hasMore = groups?.hasMore == true,
    )

internal fun dispatchFocusAction(
    recorder: VoiceRecordingController,
    draft: DraftSnapshot,
    onStateChange: (ChatViewModel) -> Unit,
    state: ChatViewModel,
    taskListSelectionActive: Boolean,
    draftText: State<String>,
    focus: InputControl,
    pendingAttachmentPath: String? = null,
    cursorPosition: Int? = null,
) {
    // Any recording still in progress is cancelled before focus moves, so it does not keep
    // capturing while the state changes.
    if (recorder.getStatus() == VoiceInputState.Recording) {
        recorder.cancel()
    }
    onStateChange(
        state.copy(
            focusRestore = focus,
            taskListSelectionActive = taskListSelectionActive,
            pendingAttachmentPath = pendingAttachmentPath,
            draftRestore = if (focus == InputControl.FOCUS) DraftRange(draftText.value, draft.textRevision, cursorPosition) else null,
        ),
    )
}

@Composable
internal fun createProductLink(
    prefix: String,
    product: String,
    source: String,
    suffix: String = "",
): AnnotatedString {
    val linkColor = AppTheme.colors.link
    val localization = LocalAppLocalization.current
    val currentLanguage = localization?.resolvedLanguage?.collectAsState()?.value
    // Falls back to the system locale when no language has been chosen in the app.
    val isChinese: Boolean = if (currentLanguage == null) {
        LocalConfiguration.current.locales.get(0).language.startsWith("zh")
    } else {
        currentLanguage == AppLanguage.CHINESE
    }
    // The link initialisation is called before the link text is built, and the target URL and the
    // click action use the same isChinese choice.
    ExternalLinks.ensureInitialized()
    val res: String = if (isChinese) {
        "https://app.example/zh/new-app"
    } else {
        "https://app.example/new-app"
    }
    val uriHandler = LocalUriHandler.current
    val span = SpanStyle(color = linkColor, fontWeight = FontWeight.Bold)
    // The click is routed through openProductPage with source and isChinese, not through opening
    // res directly.
    return buildLinkText(prefix, product, res, span, suffix) {
        openProductPage(uriHandler, source, isChinese)
    }
}

@Composable
internal fun DeviceUpgradeItem(
    device: PossibleLegacyDesktopDevice,
    now: Instant,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .appTestTag("taskList.legacyDeviceUpgradeDrawer.device.${device.environmentID}")
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        drawGlyph(IconGlyph.ComputerLine, 20.sp, AppTheme.colors.textPrimary)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                text = device.name,
                color = AppTheme.colors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium,
            )
            // Seconds are clamped at zero, so a lastActiveAt later than now reads as the smallest
            // bucket rather than a negative age. A null lastActiveAt skips the buckets and uses
            // the fallback string.
            val relativeTime = device.lastActiveAt?.let { activeAt ->
                val seconds = Duration.between(activeAt, now).seconds.coerceAtLeast(0L)
                // Buckets use integer division and are checked in order, so each branch covers
                // what earlier ones left: under 60 s, then under 60 min, then under 24 h, then
                // whole days. For example, 7,250 s gives 120 minutes, which fails the minute test,
                // and 7,250 / 3600 gives 2 hours.
                when {
                    seconds / 60 < 1L -> localizedString(2131888005)
                    seconds / 60 < 60L -> {
                        val minutes = seconds / 60
                        // The count of exactly one takes its own string; every other count goes
                        // through the string that takes the number as an argument.
                        if (minutes == 1L) localizedString(2131888003) else localizedString(2131888004, minutes)
                    }

                    seconds / 3600 < 24L -> {
                        val hours = seconds / 3600
                        if (hours == 1L) localizedString(2131888001) else localizedString(2131888002, hours)
                    }

                    else -> {
                        // Past 24 hours the count floors to whole days, so 47 hours still reads as
                        // one day.
                        val days = seconds / 86400
                        if (days == 1L) localizedString(2131887999) else localizedString(2131888000, days)
                    }
                }
            } ?: localizedString(2131888006)
            Text(
                text = localizedString(2131887998, relativeTime),
                color = AppTheme.colors.textSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

@Composable
internal fun rememberUpgradeRepository(): LegacyDeviceUpgradePresentation {
    val appContext = LocalContext.current.applicationContext
    // Keying remember on the application context means the lookup runs once per context, not on
    // every recomposition.
    return remember(appContext) {
        EntryPointAccessors.fromApplication(
            appContext,
            AppComponent::class.java,
        ).legacyDeviceUpgradePresentation()
    }
}

@Composable
internal fun DeviceUpgradeSheet(
    devices: List<PossibleLegacyDesktopDevice>,
    now: Instant,
    onDismiss: () -> Unit,
    onAcknowledge: () -> Unit,
) {
    // The device list is wrapped before it is passed to the sheet content.
    val deviceList = StableDeviceList(devices)
    // The sheet content is capped at 40 % of the screen height. For example, an 800 dp screen
    // gives 320 dp.
    val maxHeight = (LocalConfiguration.current.screenHeightDp * 0.4f).dp
    AppBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = LegacyDeviceSheetDefaults.containerColor,
    ) {
        DeviceUpgradeSheetContent(
            devices = deviceList,
            onAcknowledge = onAcknowledge,
            maxHeight = maxHeight,
            now = now,
        )
    }
}

@Composable
internal fun rememberPreferenceStore(): EnvironmentCatalog {
    val appContext = LocalContext.current.applicationContext
    return remember(appContext) {
        EntryPointAccessors.fromApplication(
            appContext,
            AppComponent::class.java,
        ).environmentCatalog()
    }
}

@Composable
internal fun LegacyDeviceUpgradeNotice(
    devices: List<PossibleLegacyDesktopDevice>,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // The outer padding is applied before the background, so it acts as a margin around the card.
    // The inner padding comes after the click area, so the padding inside the card is still
    // clickable.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .background(AppTheme.colors.cardBackground, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .appTestTag("taskList.legacyDeviceUpgradeNotice")
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // This narrow rounded bar is drawn in the accent colour along the leading edge of the
        // notice.
        Box(
            modifier = Modifier
                .size(width = 4.dp, height = 42.dp)
                .background(AppTheme.colors.accent, RoundedCornerShape(2.dp)),
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                text        = localizedString(2131888008),
                color       = AppTheme.colors.textPrimary,
                fontSize    = 15.sp,
                fontWeight  = FontWeight.SemiBold,
            )
            Text(
                text     = localizedString(2131888007),
                color    = AppTheme.colors.textTertiary,
                fontSize = 13.sp,
            )
        }
        drawGlyph(IconGlyph.ArrowRightSLine, 20.sp, AppTheme.colors.textTertiary)
    }
}

@Composable
internal fun rememberTaskService(): EnvironmentRepository {
    val appContext = LocalContext.current.applicationContext
    return remember(appContext) {
        EntryPointAccessors.fromApplication(
            appContext,
            AppComponent::class.java,
        ).environmentRepository()
    }
}
