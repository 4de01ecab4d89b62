// Functions that R8 merged into QbotHelpers (app/cache3/QbotHelpers.kt) that no file calls (callers name QbotHelpers'
// members, none of these), over types of other versions and scrambled library internals (audio boxes, selection anchors,
// translation responses, image readers); moved here line for line, out of the build. Those that compile are in
// QbotHelpers_library.kt (library copies) or back in QbotHelpers.kt (session 56).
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
import android.content.Context
import android.content.pm.PackageManager
import android.media.ImageReader
import android.os.Build
import android.util.LongSparseArray
import android.view.translation.ViewTranslationResponse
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
import app.ui.theme.ConversationThreadRunner
import app.ui.drawGlyph
import app.ui.IconGlyph
import com.google.android.gms.internal.measurement.A1_2
import com.google.common.base.Preconditions
import com.alnevio.mobile.data.repositories.EnvironmentDTO
import com.alnevio.mobile.data.repositories.EnvironmentsResponseDTO
import com.alnevio.mobile.features.qbot.QbotAction
import com.alnevio.mobile.features.qbot.QbotItem
import java.time.Instant
import java.util.Collections
import java.util.zip.Inflater
import kotlin.math.min
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.text.AnnotatedString
import kotlin.math.abs

fun initFcmNotificationDelegation(context: Context) {
    val prefs = ThemeLocalsHolder.prefs(context)
    // Runs once; later calls return early after the flag is set.
    if (prefs.getBoolean("proxy_notification_initialized", false)) return

    // Check if automatic FCM notification delegation is disabled
    val isAutoEnabled = try {
        val applicationContext = context.applicationContext
        val appInfo = applicationContext.packageManager
            ?.getApplicationInfo(applicationContext.packageName, PackageManager.GET_META_DATA)
        // Delegation counts as enabled unless the manifest metadata sets the key; missing metadata
        // or a missing package also mean enabled.
        appInfo?.metaData?.let { bundle ->
            if (bundle.containsKey("firebase_messaging_notification_delegation_enabled")) {
                bundle.getBoolean("firebase_messaging_notification_delegation_enabled")
            } else {
                true
            }
        } ?: true
    } catch (_: PackageManager.NameNotFoundException) {
        true
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val holder = o7.h_2()
        ConversationThreadRunner(context, isAutoEnabled, holder, 2).run()
    } else {
        ia.t_2.y(null)
    }
}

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

// Reads length-prefixed boxes (optionally deflated) and decodes each mesh box; null on malformed input.
fun parseAudioBoxes(input: a3.u_2): ArrayList<s3.e_2>? {
    if (input.z() != 0) return null
    // Skips the 7 bytes that follow the checked leading value before the format tag is read.
    input.N(7)
    var data = input
    when (input.m()) {
        1684433976 -> {
            data = a3.u_2()
            // Raw deflate with no zlib header; the inflater is always ended, even when decoding
            // fails or returns early.
            val inflater = Inflater(true)
            try {
                if (!a3.H_2.x(input, data, inflater)) return null
            } finally {
                inflater.end()
            }
        }
        1918990112 -> {}
        else -> return null
    }
    val result = ArrayList<s3.e_2>()
    var position = data.b
    val end = data.c
    while (position < end) {
        // The length is read before the tag, so `next` is the start of this record plus its
        // declared size; for example, a record at 40 with length 24 ends at 64.
        val next = data.m() + position
        if (next <= position || next > end) return null
        if (data.m() == 1835365224) {
            val mesh = run {
                val count = data.m()
                // These caps bound the allocations made from counts read out of the input.
                if (count > 10000) return@run null
                val floats = FloatArray(count)
                for (i in 0 until count) {
                    floats[i] = Float.fromBits(data.m())
                }
                val gridPts = data.m()
                if (gridPts > 32000) return@run null
                val log2 = Math.log(2.0)
                // Delta codes need one bit more than the largest index; for example, 600 floats
                // gives ceil(log2(1200)) = 11 bits per code.
                val gridBits = Math.ceil(Math.log(count * 2.0) / log2).toInt()
                val bytes = data.a
                val gridReader = R3.f_2(bytes.size, bytes)
                gridReader.n(data.b * 8)
                val vertices = FloatArray(gridPts * 5)
                val index = IntArray(5)

                var j = 0
                for (i in 0 until gridPts) {
                    for (d in 0 until 5) {
                        val encoded = gridReader.g(gridBits)
                        // Zigzag decoding maps 0,1,2,3,4 to 0,-1,1,-2,2, and each of the five
                        // components keeps its own running index, so every value is a delta from
                        // the same component of the previous point.
                        val value = ((encoded shr 1) xor -(encoded and 1)) + index[d]
                        // A decoded index outside the float table rejects the whole mesh rather
                        // than reading past `floats`.
                        if (value >= count || value < 0) return@run null
                        vertices[j] = floats[value]
                        index[d] = value
                        j++
                    }
                }

                // Rounds the bit position up to the next multiple of 8 so the box count starts on
                // a byte boundary; for example, bit 83 becomes 88.
                gridReader.n((gridReader.e() + 7) and 7.inv())
                val boxCount = gridReader.g(32)
                val boxes = arrayOfNulls<o5.e_2>(boxCount)

                for (i in 0 until boxCount) {
                    val startFace = gridReader.g(8)
                    val endFace = gridReader.g(8)
                    val triangleCount = gridReader.g(32)
                    if (triangleCount > 128000) return@run null

                    // Sized like gridBits but from the point count, because these deltas index
                    // grid points, not floats.
                    val pointBits = Math.ceil(Math.log(gridPts * 2.0) / log2).toInt()
                    val triVert = FloatArray(triangleCount * 3)
                    val texc = FloatArray(triangleCount * 2)

                    var prevIndex = 0
                    for (p in 0 until triangleCount) {
                        val encoded = gridReader.g(pointBits)
                        // Unlike the vertex deltas, this running index is shared by all triangles
                        // of one box and restarts at zero for each box.
                        prevIndex += (encoded shr 1) xor -(encoded and 1)

                        // The running index can go negative or past the grid through accumulated
                        // deltas, so it is checked after each step, not just at the end.
                        if (prevIndex < 0 || prevIndex >= gridPts) return@run null

                        triVert[p * 3]     = vertices[prevIndex * 5]
                        triVert[p * 3 + 1] = vertices[prevIndex * 5 + 1]
                        triVert[p * 3 + 2] = vertices[prevIndex * 5 + 2]

                        texc[p * 2]     = vertices[prevIndex * 5 + 3]
                        texc[p * 2 + 1] = vertices[prevIndex * 5 + 4]
                    }

                    boxes[i] = o5.e_2(startFace, endFace, triVert, texc)
                }

                s3.e_2(boxes)
            }

            if (mesh == null) return null
            result.add(mesh)
        }
        // Skips to the declared end whatever the mesh decoder consumed, so records with other tags
        // are passed over untouched.
        data.M(next)
        position = next
    }
    return result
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

fun toIntArray(collection: Collection<Number>): IntArray {
    // This list type is copied from its backing array between its bounds rather than unboxed
    // element by element.
    if (collection is u7.b_2) return collection.a.copyOfRange(collection.b, collection.c)
    val boxed = collection.toTypedArray()
    val result = IntArray(boxed.size)
    for (index in boxed.indices) result[index] = boxed[index].toInt()
    return result
}

fun toLongArray(collection: List<Long>): LongArray {
    if (collection is wb.j) return collection.a
    val result = LongArray(collection.size)
    for (index in 0 until collection.size) result[index] = collection[index]
    return result
}

fun parseIntOrNull(s: String): Int? {
    val parsed: Long? = run {
        if (s.isEmpty()) return@run null
        val negative = s[0] == '-'
        var index = if (negative) 1 else 0
        if (index == s.length) return@run null
        val firstChar = s[index++]
        // Characters at or above 0x80 never index the table and count as non-digits.
        val firstDigit = if (firstChar < '\u0080') u7.c_2.a[firstChar.code].toInt() else -1
        if (firstDigit < 0 || firstDigit >= 10) return@run null
        // Digits accumulate as a negative number so Long.MIN_VALUE can be parsed; its magnitude
        // has no positive Long.
        var accumulator = -firstDigit.toLong()
        val limit = Long.MIN_VALUE / 10
        while (index < s.length) {
            val ch = s[index++]
            val digit = if (ch < '\u0080') u7.c_2.a[ch.code].toInt() else -1
            // Checked before multiplying, since below `limit` the multiplication by 10 would
            // overflow.
            if (digit < 0 || digit >= 10 || accumulator < limit) return@run null
            accumulator *= 10
            // Rejects the input when subtracting this digit would pass Long.MIN_VALUE.
            if (accumulator < digit + Long.MIN_VALUE) return@run null
            accumulator -= digit
        }
        if (negative) {
            accumulator
        } else if (accumulator == Long.MIN_VALUE) {
            null
        } else {
            -accumulator
        }
    }
    // The value is parsed as a Long and accepted only if it also fits an Int; "2147483648" gives
    // null.
    if (parsed != null && parsed == parsed.toInt().toLong()) {
        return parsed.toInt()
    }
    return null
}

fun adjustRangeForDeletion(target: Long, deleted: Long): Long {
    var start = minOf((target shr 32).toInt(), (target).toInt())
    var end = maxOf((target shr 32).toInt(), (target).toInt())
    // The target range overlaps the deleted range only when each starts before the other ends.
    if ((minOf((deleted shr 32).toInt(), (deleted).toInt()) < maxOf((target shr 32).toInt(), (target).toInt())) and (minOf((target shr 32).toInt(), (target).toInt()) < maxOf((deleted shr 32).toInt(), (deleted).toInt()))) {
        // When the deleted range covers the whole target, the target collapses to an empty range
        // at the deletion start.
        if ((minOf((deleted shr 32).toInt(), (deleted).toInt()) <= minOf((target shr 32).toInt(), (target).toInt()) && maxOf((target shr 32).toInt(), (target).toInt()) <= maxOf((deleted shr 32).toInt(), (deleted).toInt()))) {
            start = minOf((deleted shr 32).toInt(), (deleted).toInt())
            end = start
        } else if ((minOf((target shr 32).toInt(), (target).toInt()) <= minOf((deleted shr 32).toInt(), (deleted).toInt()) && maxOf((deleted shr 32).toInt(), (deleted).toInt()) <= maxOf((target shr 32).toInt(), (target).toInt()))) {
            end -= abs((deleted).toInt() - (deleted shr 32).toInt())
        } else {
            val deletedStart = minOf((deleted shr 32).toInt(), (deleted).toInt())
            // Partial overlap: if the deletion cuts the target's tail, the target ends where the
            // deletion starts; otherwise it cuts the head, so the target starts at the deletion
            // start and shortens by the deleted length.
            if (start >= maxOf((deleted shr 32).toInt(), (deleted).toInt()) || deletedStart > start) {
                end = minOf((deleted shr 32).toInt(), (deleted).toInt())
            } else {
                start = minOf((deleted shr 32).toInt(), (deleted).toInt())
                end -= abs((deleted).toInt() - (deleted shr 32).toInt())
            }
        }
    } else if (end > minOf((deleted shr 32).toInt(), (deleted).toInt())) {
        start -= abs((deleted).toInt() - (deleted shr 32).toInt())
        end -= abs((deleted).toInt() - (deleted shr 32).toInt())
    }
    return com.google.android.gms.internal.measurement.t1_2.y(start, end)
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

fun intListOf(vararg values: Int): List<Int> {
    // Empty input shares one empty list instead of wrapping an empty array.
    if (values.isEmpty()) {
        return Collections.emptyList()
    }
    return u7.b_2(0, values.size, values)
}

fun toSelectionAnchor(value: Long): C0.R0_2? {
    // The low 32 bits hold -1 for no anchor, 0 for Start and anything else for End.
    val anchor = (value and 0xffffffffL).toInt()
    if (anchor < 0) return null
    return if (anchor == 0) C0.R0_2.Start else C0.R0_2.End
}

fun packSelectionAnchor(offset: Int, anchor: C0.R0_2?): Long {
    val anchorValue = when (anchor) {
        null -> -1
        C0.R0_2.Start -> 0
        C0.R0_2.End -> 1
    }
    // The offset goes in the high 32 bits; the anchor is masked so -1 doesn't overwrite them.
    return (offset.toLong() shl 32) or (anchorValue.toLong() and 0xffffffffL)
}

fun createImageReader(width: Int, height: Int, format: Int, maxImages: Int): A1_2 {
    return A1_2(ImageReader.newInstance(width, height, format, maxImages))
}

/**
 * Each translated text is passed to the node's text-setting action; responses without text, nodes
 * or that action are skipped.
 */
fun applyTranslationResponses(owner: c1.d_2, responses: LongSparseArray<ViewTranslationResponse>) {
    val size = responses.size()
    for (i in 0 until size) {
        val key = responses.keyAt(i)
        val response = responses.get(key)
        if (response != null) {
            val value = A1.l_2.k(response)
            if (value != null) {
                val text = value.text
                if (text != null) {
                    val node = owner.d().b(key.toInt()) as A1.y1_2?
                    if (node != null) {
                        val semanticsNode = node.a
                        if (semanticsNode != null) {
                            val accessibilityAction = semanticsNode.d.a.g(H1.k_2.k) as H1.a_2?
                            if (accessibilityAction != null) {
                                @Suppress("UNCHECKED_CAST")
                                val action = accessibilityAction.b as ((AnnotatedString) -> Any?)?
                                if (action != null) {
                                    action.invoke(AnnotatedString(text.toString()))
                                }
                            }
                        }
                    }
                }
            }
        }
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

