package app.chat

import android.text.format.DateUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.account.AccountApi
import app.feedback.BodyLimitException
import app.message.cache.InsufficientMemoryException
import app.model.ConversationMessagePage
import app.model.EnvironmentType
import app.model.Message2
import app.model.ToolUseBlock
import app.cytalio.DismissMotionThreshold
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.ui.getThemeLocals
import app.ui.isDarkTheme
import app.ui.surfaceColor
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

@Composable
fun DeviceRow(
    group: DeviceGroup, environmentType: EnvironmentType, compact: Boolean, dense: Boolean,
    onTap: () -> Unit, onRowAction: (NearbyGroup) -> Unit
) {
    // Only nearby groups get a status line, a presence dot and an edit button; paired and saved
    // groups skip all three.
    val nearby = group as? NearbyGroup
    val statusText = if (nearby != null) getStatusText(nearby, environmentType) else null
    // Paired rows are not clickable and merge their children into one semantics node; the chevron
    // at the end is drawn only for rows that are clickable.
    val isCloud = group is PairedGroup
    // Top corners round only when compact and bottom corners only when dense, so adjacent rows can
    // join into one rounded block.
    val shape = RoundedCornerShape(
        topStart = (if (compact) 16 else 0).dp, topEnd = (if (compact) 16 else 0).dp,
        bottomEnd = (if (dense) 16 else 0).dp, bottomStart = (if (dense) 16 else 0).dp
    )
    val rowModifier = Modifier.fillMaxWidth(1.0f)
        .clip(shape)
        .background(surfaceColor())
        .border(0.5.dp, getThemeLocals().outline, shape)
        .testTag("devices.row." + (nearby?.device?.id ?: group.key))
        .then(if (!isCloud) Modifier.clickable(role = Role.Button, onClick = onTap) else Modifier)
        .semantics(
            mergeDescendants = isCloud,
            properties = remember(statusText) { DismissMotionThreshold(statusText, 28) }
        )
        .heightIn(min = 66.dp)
        .padding(horizontal = 16.dp)
    Row(rowModifier, verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.requiredSize(24.dp)) {
            val glyph = when (group) {
                is PairedGroup -> IconGlyph.CloudLine
                is NearbyGroup -> lineForDeviceType(group.device.type, !group.isOnline)
                is SavedGroup -> IconGlyph.RemoteLine
            }
            drawGlyph(glyph, 18.sp, getThemeLocals().textSecondary)
            // Status dot in the icon's corner
            if (nearby?.presence != null) {
                val dotColor = if (nearby.isOnline) {
                    getThemeLocals().success
                } else {
                    MaterialTheme.colorScheme.error
                }
                Box(
                    Modifier.align(Alignment.TopEnd).size(6.dp)
                        .background(dotColor, CircleShape)
                )
            }
        }
        Column(
            Modifier.weight(1.0f, true).padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.spacedBy(3.dp)
        ) {
            Text(
                getDisplayName(group),
                color = getThemeLocals().textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 24.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            val subtitle = when (group) {
                is PairedGroup -> stringResource(2131886924)
                is NearbyGroup -> {
                    val status = getStatusText(group, environmentType)
                    val sessions = group.sessions
                    // Offline devices with a last-seen time show a relative time instead of the
                    // session count; online ones show the count only when there are sessions.
                    val detail = if (!group.isOnline && group.lastSeen != null) {
                        val instant = group.lastSeen!!
                        val relative = DateUtils.getRelativeTimeSpanString(instant.toEpochMilli()).toString()
                        stringResource(2131886943, relative)
                    } else if (sessions.isNotEmpty()) {
                        stringResource(2131886970, sessions.size)
                    } else {
                        null
                    }
                    // Null parts are dropped before joining, so one part shows without a separator
                    // and none gives an empty string, which hides the subtitle.
                    listOfNotNull(status, detail).joinToString(" \u00b7 ")
                }
                is SavedGroup -> {
                    val alias = group.alias
                    // The alias is shown only when it differs from the name, so a saved group
                    // never repeats its own name.
                    listOfNotNull(
                        if (alias == null || alias == group.name) null else alias,
                        stringResource(2131886970, group.sessions.size)
                    ).joinToString(" \u00b7 ")
                }
            }
            if (subtitle.length > 0) {
                Text(
                    subtitle,
                    color = getThemeLocals().textSecondary,
                    fontSize = 12.sp,
                    lineHeight = 20.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        if (nearby != null) {
            val editLabel = stringResource(2131886932, nearby.device.name)
            val onEdit = remember(onRowAction, nearby) { FormatterSpec(onRowAction, 0, nearby) }
            IconButton(
                onClick = onEdit,
                modifier = Modifier.size(40.dp)
                    .testTag("devices.edit." + nearby.device.id)
                    .semantics(
                        mergeDescendants = false,
                        properties = remember(editLabel) { DismissMotionThreshold(editLabel, 29) }
                    ),
                content = DeviceIconSlots.editIcon
            )
        }
        if (!isCloud) {
            drawGlyph(IconGlyph.ArrowRightSLine, 16.sp, getThemeLocals().textTertiary)
        }
    }
}

/**
 * Returns true only for a non-empty message whose every block is a hidden tool use; an empty
 * message counts as not all hidden.
 */
fun allItemsHidden(message: Message2): Boolean {
    return if (message.content.isNotEmpty()) {
        val blocks = message.content
        var allHidden = true
        for (block in blocks) {
            if (block !is ToolUseBlock || !block.toolUse.hidden) {
                allHidden = false
                break
            }
        }
        allHidden
    } else {
        false
    }
}

@Composable
fun ImagePlaceholder(name: String) {
    val cornerRadius = 12.dp
    val background = if (isDarkTheme()) Color.Gray.copy(alpha = 0.08f) else Color(0xFFF0F0F0)
    Column(
        Modifier.size(200.dp, 120.dp)
            .clip(RoundedCornerShape(cornerRadius))
            .background(background)
            .padding(horizontal = cornerRadius, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        drawGlyph(IconGlyph.Image3Line, 24.sp, getThemeLocals().textSecondary)
        // Blank names, including whitespace only, fall back to a fixed label so the placeholder
        // never shows empty text.
        val label = if (name.isBlank()) "Image" else name
        Text(
            label,
            Modifier.padding(top = 8.dp),
            color = getThemeLocals().textSecondary,
            fontSize = 13.sp,
            lineHeight = 18.sp,
            maxLines = 2
        )
    }
}

suspend fun loadWithFallback(
    api: AccountApi,
    reference: ConversationBodyReference
): ConversationMessagePage? {
    val c = reference.sequenceNumber
    // With no sequence number a single loader is tried; with one, two loaders share the same
    // number and differ only in their last argument (0, then 1), tried in that order.
    val loaders = (if (c == null) listOf<suspend () -> ConversationMessagePage?>(
        SessionTitleLoader(api, reference, null)
    ) else listOf<suspend () -> ConversationMessagePage?>(
        UploadRetryFunction(api, reference, c, null, 0),
        UploadRetryFunction(api, reference, c, null, 1)
    )).iterator()
    // Set once any loader returns a page that the search fails to match, so the final log can tell
    // "miss" (data seen, nothing found) from "no_cache" (every loader returned null).
    var missed = false
    var index = 0
    // Counts every loader call across all sources and retries, and is the number logged whatever
    // the outcome; e.g. 12 null polls of the first source plus one hit on the second logs 13.
    var attempts = 0
    while (loaders.hasNext()) {
        val loader = loaders.next()
        // The first source is polled up to 12 times, the others once
        val maxTries = if (index == 0) 12 else 1
        index++
        var tries = 1
        var page: ConversationMessagePage?
        while (true) {
            // Any non-cancellation exception ends the whole load at once with null, without trying
            // the remaining loaders.
            try {
                attempts++
                page = loader()
            } catch (e: CancellationException) {
                // Cancellation is rethrown before the generic catch so a cancelled coroutine stops
                // instead of being logged as "read_failed".
                throw e
            } catch (e: Exception) {
                // Size or memory rejections are logged apart from other read errors; both still
                // return null.
                val reason = if (e is BodyLimitException || e is InsufficientMemoryException) "budget_rejected" else "read_failed"
                logConversationBodyLoaded(reference, reason, attempts)
                return null
            }
            // A null page is retried after 100 ms until maxTries calls are made, so the first
            // source waits at most about 11 × 100 ms before falling through.
            if (page != null || tries == maxTries) {
                break
            }
            delay(100)
            tries++
        }
        // A loader that never yields a page leaves missed unchanged and moves on to the next
        // source.
        if (page == null) {
            continue
        }
        // The match search runs on the Default dispatcher; its second value is logged as the
        // outcome reason and its first is returned.
        val pair = withContext(Dispatchers.Default, ArtifactMatchSearch(page, reference, null))
        if (pair != null) {
            logConversationBodyLoaded(reference, pair.second as String, attempts)
            return pair.first
        }
        missed = true
    }
    logConversationBodyLoaded(reference, if (missed) "miss" else "no_cache", attempts)
    return null
}
