// Functions that R8 merged into QbotHelpers (app/cache3/QbotHelpers.kt) that no file calls (callers name QbotHelpers'
// members, none of these), the project's own code over classes no file holds (thread activity, unread count, the QAS
// environment directory, the optimistic user message, the qbot item composables) and one colour-alpha scale of unclear
// origin (scaleDuration); moved here line for line, out of the build. Those that compile are back in QbotHelpers.kt
//; library copies are in QbotHelpers_library.kt.
package app.cache3

import app.artifacts.ArtifactTempRoot
import app.model.FileAttachment
import app.model.FileAttachmentContent
import app.model.ImageContent
import app.model.ImageSource
import app.model.Message2
import app.model.MessageRole
import app.model.OutgoingUserMessage
import app.chat.TextContent
import java.time.Instant
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.artifacts.ArtifactTempRoot
import app.model.ConnectionState2
import app.model.ConversationThread
import app.model.FileAttachment
import app.model.FileAttachmentContent
import app.model.ImageContent
import app.model.ImageSource
import app.model.Message2
import app.model.MessageClassifier
import app.model.MessageRole
import app.model.OutgoingUserMessage
import app.model.SessionStatus
import app.chat.TextContent
import app.network.ApiServiceHolder
import app.network.ApiSession
import app.network.ThemeLocalsHolder
import app.cytalio.QbotComparators
import app.ui.qbot.ItemActionState
import app.ui.qbot.QbotItemStates
import app.ui.qbot.QbotItemSupport
import app.ui.qbot.QbotUiKt
import app.ui.qbot.QbotWidgets
import app.ui.text.AppStrings
import app.ui.theme.AppTheme
import app.ui.drawGlyph
import app.ui.IconGlyph
import com.google.common.base.Preconditions
import com.alnevio.mobile.data.repositories.EnvironmentDTO
import com.alnevio.mobile.data.repositories.EnvironmentsResponseDTO
import com.alnevio.mobile.features.qbot.QbotAction
import com.alnevio.mobile.features.qbot.QbotItem
import java.time.Instant
import kotlin.math.min
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp

fun isThreadActive(thread: ConversationThread): Boolean {
    if (thread.status == SessionStatus.ACTIVE) {
        val state = thread.state
        if (state == ConnectionState2.RUNNING || state == ConnectionState2.WAITING_FOR_APPROVAL) {
            return true
        }
    }
    return false
}

fun scaleDuration(f: Float, duration: Long): Long {
    // A NaN or a factor of 1 or more leaves the duration unscaled.
    if (java.lang.Float.isNaN(f) || f >= 1.0f) return duration
    val dur = androidx.compose.ui.graphics.Color.d(duration)
    val scaled = dur * f
    return duration.copy(alpha = scaled)
}

/**
 * Returns the last read sequence number unchanged when not in the background; in the background it
 * is capped at the sequence of the latest relevant message, user or agent reply.
 */
fun calculateUnreadCount(messages: List<Message2>, isBackground: Boolean, lastReadSequenceNumber: Int?): Int {
    val lastReadSn = lastReadSequenceNumber ?: 0
    if (!isBackground) return lastReadSn
    val lastUp = messages.indexOfLast { message -> message.role == MessageRole.USER && message.sequenceNumber != null }
    val lastAssistant = messages.indexOfLast { message -> MessageClassifier.isAgentReply(message) }
    return when {
        // A user message after the last agent reply caps the count at that reply's sequence
        // number.
        lastUp > lastAssistant && lastAssistant >= 0 -> min(lastReadSn, messages[lastAssistant].sequenceNumber ?: lastReadSn)
        lastUp >= 0 && lastUp > lastAssistant -> min(lastReadSn, messages[lastUp].sequenceNumber ?: lastReadSn)
        lastAssistant >= 0 -> min(lastReadSn, messages[lastAssistant].sequenceNumber ?: lastReadSn)
        else -> messages.mapNotNull { it.sequenceNumber }.lastOrNull()?.let { sequence -> (sequence - 1).coerceAtLeast(0) } ?: lastReadSn
    }
}

suspend fun fetchCloudEnvironments(api: ApiServiceHolder, session: ApiSession): List<EnvironmentDTO> {
    val environments = ArrayList<EnvironmentDTO>()
    val seenIds = LinkedHashSet<String>()
    val maxPages = 10
    var page = 0
    while (true) {
        // Gives up after 10 pages of 100, so at most 1000 environments are read.
        if (page >= maxPages) {
            throw IllegalStateException("QAS environment directory exceeded page budget")
        }
        val query = mapOf("offset" to (page * 100).toString(), "limit" to "100")
        val response = api.request(
            "/api/v1/qcloud/cloud-environments",
            "GET",
            session.token,
            session.tenantId,
            query,
            Wb.z.a,
            null,
            emptyMap(),
            EnvironmentsResponseDTO::class.java
        )
        val items = response.environments
        if (items.size > 100) {
            throw IllegalStateException("Invalid QAS environment directory")
        }
        for (environment in items) {
            // Each item must be a cloud environment with a non-blank id not already seen on an
            // earlier page; any other item fails the whole fetch rather than being skipped.
            if (environment.kind == "cloud" && !environment.id.isBlank() && seenIds.add(environment.id)) {
                continue
            }
            throw IllegalStateException("Invalid QAS environment directory")
        }
        environments.addAll(items)
        if (!response.hasMore) {
            return environments
        }
        // A page that claims more results must be full, otherwise the offsets would skip or repeat
        // entries.
        if (items.size != 100) {
            throw IllegalStateException("Invalid QAS environment pagination")
        }
        page++
    }
}

// QbotHelpers' shared-globals slot and optimistic user message (no file reads or calls them), moved line for line.
@JvmField
var sharedGlobals: ArtifactTempRoot? = null

fun optimisticUserMessage(message: OutgoingUserMessage): Message2 {
    // The prefix keeps this local placeholder id apart from ids of messages already received.
    val id = "optimistic-user:" + message.clientMessageId
    val content = buildList {
        add(TextContent(message.text))
        for (image in message.images) {
            add(ImageContent(ImageSource(image.mediaType, image.data)))
        }
        for (file in message.attachments) {
            add(FileAttachmentContent(FileAttachment(file.fileId, file.fileName, file.mimeType, file.sizeBytes, file.previewUrl())))
        }
    }
    val now = Instant.now()
    return Message2(id, MessageRole.USER, "Controller", content, now, "optimistic_user", message.clientMessageId)
}

// QbotHelpers' qbot item composables (ActionsRow, ActionButton, ErrorCard, UnreadLocator): their only callers are
// app/ui/DispatchLambda3, app/cytalio/TrackedSendAction and DispatchLambdaEight, which no file builds or names
// (now .uncalled.java); over the qbot item states, widgets and theme locals no file declares. Moved here line for line.
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun ActionsRow(
        item: QbotItem,
        states: QbotItemStates,
        actions: List<QbotAction>,
        itemState: ItemActionState
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (itemState.showRunningNote) {
                Text(
                    AppStrings.resolve(com.alnevio.mobile.R.string.qbot_action_running),
                    color = AppTheme.colors.warning,
                    fontSize = 13.sp,
                    lineHeight = 18.sp
                )
            }
            // Three or more actions are stacked full width in a fixed order; fewer keep their given
            // order in a wrapping row.
            if (actions.size >= 3) {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    for (action in actions.sortedWith(QbotComparators.actionOrder)) {
                        ActionButton(item, action, states, itemState, Modifier.fillMaxWidth())
                    }
                }
            } else {
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    for (action in actions) {
                        ActionButton(item, action, states, itemState)
                    }
                }
            }
        }
    }

    @JvmStatic
    @Composable
    fun ActionButton(
        item: QbotItem,
        action: QbotAction,
        states: QbotItemStates,
        itemState: ItemActionState,
        modifier: Modifier = Modifier
    ) {
        val isBusy = itemState.isBusy
        val isPrimary = action.variant == "primary"
        val label = QbotUiKt.actionLabel(action)
        // Buttons are disabled while offline, before item states exist, or while any action on the
        // item is busy.
        val enabled = states.isConnected && states.itemStates != null && !isBusy
        val taggedModifier = modifier.testTag("qbot.error." + item.id + "." + action.id)
        val containerColor = if (isPrimary) QbotWidgets.primaryButtonColor() else AppTheme.colors.buttonSecondary
        val contentColor = if (isPrimary) QbotWidgets.primaryButtonContentColor() else AppTheme.colors.textPrimary
        // Only the button of the running action shows the loading state.
        val isLoading = isBusy && itemState.activeAction == action
        QbotWidgets.QbotButton(label, enabled, taggedModifier, containerColor, contentColor, isLoading, onClick = {
            states.onAction(item, action)
        })
    }

    @JvmStatic
    @Composable
    fun ErrorCard(item: QbotItem, states: QbotItemStates) {
        val summary = item.summary
        // Items with no recorded state fall back to a default state.
        val itemState = states.itemStates?.states?.get(item.id) ?: ItemActionState()
        val actions = QbotItemSupport.actionsOf(item)
        Column(
            modifier = QbotWidgets.cardSurface(Modifier.widthIn(max = 330.dp).fillMaxWidth())
                .padding(12.dp)
                .testTag("qbot.error." + item.id),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                var title = QbotUiKt.summaryTitle(summary)
                // Blank titles and details are treated as absent so no empty text takes up space.
                if (title == null || title.isBlank()) {
                    title = null
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (summary.kind == "billing") {
                        QbotItemSupport.ResourceImage(
                            2131820551,
                            null,
                            Modifier.size(20.dp).testTag("qbot.error.billingIcon")
                        )
                    } else {
                        drawGlyph(
                            IconGlyph.ErrorWarningLine,
                            20.sp,
                            AppTheme.colors.warning,
                            Modifier.testTag("qbot.error.warningIcon")
                        )
                    }
                    if (title != null) {
                        Text(
                            title,
                            color = AppTheme.colors.textPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 20.sp
                        )
                    }
                }
                var detail = QbotUiKt.summaryDetail(summary)
                if (detail == null || detail.isBlank()) {
                    detail = null
                }
                if (detail != null) {
                    Text(detail, color = AppTheme.colors.textPrimary, fontSize = 14.sp, lineHeight = 20.sp)
                }
            }
            // While refreshing, the actions are replaced by a loading row.
            if (itemState.isRefreshing) {
                QbotWidgets.LoadingRow(AppStrings.resolve(2131887530), true)
            } else if (actions.isNotEmpty()) {
                ActionsRow(item, states, actions, itemState)
            }
        }
    }

    @JvmStatic
    @Composable
    fun UnreadLocator(count: Long, enabled: Boolean, onClick: () -> Unit, modifier: Modifier) {
        val shape = RoundedCornerShape(topStart = 16.dp, bottomStart = 16.dp)
        val locatorModifier = withGraphicsLayer(
            modifier.height(32.dp)
                .shadow(16.dp, shape, ambientColor = Color(0x33494949), spotColor = Color(0x33494949))
                .background(AppTheme.colors.surfaceRaised, shape)
                .border(0.5.dp, AppTheme.colors.outline, shape),
            shape
        )
            .testTag("qbot.unreadLocator")
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .padding(horizontal = 8.dp)
        Row(
            modifier = locatorModifier,
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ThemeLocalsHolder.UnreadLocatorIcon()
            Text(
                AppStrings.resolve(2131887665, count),
                color = AppTheme.colors.textSecondary,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                maxLines = 1
            )
        }
    }

