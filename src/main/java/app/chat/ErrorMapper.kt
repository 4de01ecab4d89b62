/*
 * Holds the app's shared helpers for the chat and task-list screens: mapping failures to a
 * SessionErrorKind and a titled message, deciding whether a remote environment can be connected,
 * and building device-list rows by joining registered devices with runtime environments. It also
 * cuts large markdown into pieces: splitIntoChunks makes fixed-size source ranges, and
 * tableSplitFailure calls splitTable for each oversized table to learn whether it can be split
 * into header-repeating chunks. The top-level composables build the task list page, a localized
 * product link, the legacy-device upgrade notice, item and sheet, and Hilt entry-point lookups.
 * HandoffEffect keeps a remembered per-key flag so its callback runs at most once.
 */
package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import app.diagnostics.LocalizedStrings
import app.feedback.BodyLimitException
import app.feedback.DecodingException
import app.feedback.InvalidBaseUrlException
import app.feedback.InvalidResponseException
import app.feedback.InvalidUrlException
import app.feedback.TransportException
import app.feedback.UnexpectedStatusException
import app.model.AvailableModelPromotion
import app.model.EnvironmentType
import app.model.IdeProject
import app.model.RemoteEnvironment
import app.model.SandboxKind
import app.session2.EnvironmentOfflineException
import app.session2.EnvironmentSessionLimitException
import app.session2.InvalidGatewayHeadersError
import app.session2.MessageException
import app.session2.MissingBaseUrl
import app.session2.MissingRouteToken
import app.session2.MissingUserId
import app.session2.MobileRemoteControlNotAuthorized
import app.session2.RefreshTokenExpiredException
import app.session2.SessionBusy
import app.session2.SessionFailure
import app.session2.SessionNotFound
import app.session2.SessionNotOwned
import com.alnevio.mobile.domain.entities.RemoteDevice
import kotlin.math.min
import kotlin.math.roundToInt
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
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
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
import app.ui.AppBottomSheet
import app.ui.AppTheme
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.chat.LegacyDeviceUpgradePresentation
import app.chat.LegacyDeviceUpgradePresentation as StableDeviceList
import app.account.PossibleLegacyDesktopDevice
import app.session2.EnvironmentCatalog
import app.session2.EnvironmentRepository
import app.links.ExternalLinks
import app.chat.EnvironmentKey as Row
import app.diagnostics.AppLanguage
import app.diagnostics.LocalAppLocalization
import app.diagnostics.localizedString
import app.chat.TaskItem
import java.time.Duration
import java.time.Instant
import dagger.hilt.android.EntryPointAccessors
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.model.EnvironmentModelPreferencePatch
import app.model.EnvironmentModelPreferenceResult
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import app.startup2.AppComponent
import app.chat.ChatHelpers.buildLinkText
import app.chat.ChatHelpers.matchTableColumns
import app.chat.ChatHelpers.rememberProductLabel
import app.chat.ChatHelpers.taskGuidance

/**
 * The object has no fields, so every result depends only on the arguments and, for composables, on
 * the composition locals they read.
 */
object ErrorMapper {

    // ---- The model management rows (ManagementRowContent) ----

    /** A timeout of [ms] milliseconds as a row shows it: whole minutes as "N min", else seconds as "N s". */
    fun formatTimeout(ms: Long): String =
        if (ms >= 60_000L && ms % 60_000L == 0L) "${ms / 60_000L} min" else "${ms / 1_000L} s"

    /** The selection dropdown of a row whose options are [DropdownOption]s: [onSelected] gets the chosen value. */
    @Composable
    fun SelectionDropdown(
        selectedLabel: String,
        options: ArrayList<DropdownOption>,
        selectedValue: String?,
        enabled: Boolean,
        onSelected: (String) -> Unit,
    ) {
        // Copies the options into an ArrayList<Any> for the shared dropdown, turns a null
        // selection into an empty string, and converts the picked value back to a String with
        // toString before calling onSelected.
        ChatHelpers.SelectionDropdown(selectedLabel, ArrayList<Any>(options), selectedValue.orEmpty(), enabled, onSelect = { onSelected(it.toString()) })
    }

    /**
     * Returns the HTTP status carried by an UnexpectedStatusException and 0 for every other
     * exception type.
     */
    fun errorCodeOf(error: Exception) = (error as? UnexpectedStatusException)?.code ?: 0

    /**
     * The branches are tried from top to bottom, so a throwable matching more than one listed type
     * gets the earlier kind; any type not listed falls through to GENERIC.
     */
    fun classifyError(error: Throwable): SessionErrorKind =
        when (error) {
            is BodyLimitException -> SessionErrorKind.CONTENT_LIMIT
            is TransportException -> SessionErrorKind.NETWORK_UNAVAILABLE
            is DecodingException -> SessionErrorKind.SERVICE_UNAVAILABLE
            is InvalidResponseException -> SessionErrorKind.SERVICE_UNAVAILABLE
            is UnexpectedStatusException ->
                if (error.code in 500..599) {
                    // Any status from 500 to 599, for example 503, counts as the service being
                    // unavailable.
                    SessionErrorKind.SERVICE_UNAVAILABLE
                } else {
                    // Every status outside the 5xx range, such as 401 or 404, ends up as GENERIC.
                    SessionErrorKind.GENERIC
                }
            is InvalidBaseUrlException -> SessionErrorKind.GENERIC
            is InvalidUrlException -> SessionErrorKind.GENERIC
            is SessionNotFound -> SessionErrorKind.SESSION_NOT_FOUND
            is SessionNotOwned -> SessionErrorKind.NO_PERMISSION
            is MobileRemoteControlNotAuthorized -> SessionErrorKind.NO_PERMISSION
            is SessionBusy -> SessionErrorKind.SESSION_BUSY
            is EnvironmentSessionLimitException -> SessionErrorKind.ENVIRONMENT_SESSION_LIMIT_REACHED
            is EnvironmentOfflineException -> SessionErrorKind.ENVIRONMENT_OFFLINE
            is InvalidGatewayHeadersError -> SessionErrorKind.SESSION_EXPIRED
            is MissingRouteToken -> SessionErrorKind.SESSION_EXPIRED
            is MissingUserId -> SessionErrorKind.SESSION_EXPIRED
            is MissingBaseUrl -> SessionErrorKind.GENERIC
            is MessageException -> SessionErrorKind.SERVICE_UNAVAILABLE
            is RefreshTokenExpiredException -> SessionErrorKind.SESSION_EXPIRED
            is SessionFailure -> SessionErrorKind.GENERIC
            else -> SessionErrorKind.GENERIC
        }

    /**
     * Drops projects with a blank path and keeps only the first project for each path, in input
     * order: paths a, blank, b, a give the projects for a and b.
     */
    fun distinctNonBlankSources(ordered: List<IdeProject>): ArrayList<IdeProject> {
        // HashSet.add returns false for a path it already holds, so filterTo keeps only the first
        // occurrence of each path.
        val seen = HashSet<String>()
        return ordered
            .filter { it.path.isNotBlank() }
            .filterTo(ArrayList()) { seen.add(it.path) }
    }

    /**
     * The title is always the same bridge error string; only the message changes with the
     * classified kind. Resources are resolved through the caller's getString.
     */
    fun buildErrorDisplay(
        error: Throwable,
        getString: (Int) -> String,
    ): ErrorMessage {
        val kind = classifyError(error)
        return ErrorMessage(
            title = getString(R.string.bridge_error_dialog_title),
            message = getString(kind.messageRes),
        )
    }

    /** The error a failed task action leaves on the detail (its interrupt state), in the app's words. */
    fun toInterruptState(error: Throwable, getString: (Int) -> String): ErrorMessage = buildErrorDisplay(error, getString)

    /**
     * Returns true only when the environment exists, has a non-null local type, is not bound to a
     * VIRTUAL sandbox, and has neither a non-blank selected project path nor a selected workspace.
     */
    fun isConnectableRemote(environment: RemoteEnvironment?): Boolean {
        val remote = environment ?: return false
        val type = remote.type
        // A missing type is treated the same as a non-local one, so the result is false.
        if (type == null || !type.isLocal) return false
        if (remote.workspaceBinding == SandboxKind.VIRTUAL) return false
        // A selected project with a non-blank path, or any selected workspace, makes the result
        // false.
        return remote.selectedIdeProject?.path.orEmpty().isBlank() && remote.selectedAlnevioWorkspace == null
    }

    /** A pending new task's environment that cannot be connected to yet (SessionHolder holds the send for it). */
    fun isEnvironmentNotReady(environment: RemoteEnvironment?): Boolean = !isConnectableRemote(environment)

    /**
     * Only BRIDGE environments are checked, and they need a non-blank endpoint. Every other type
     * returns true whatever its endpoint.
     */
    fun hasValidBridgeHost(env: RemoteEnvironment): Boolean {
        if (env.type == EnvironmentType.BRIDGE) {
            val ep = env.endpoint
            if (ep.isNullOrBlank()) return false
        }
        return true
    }

    /**
     * Blends one 8-bit channel of two packed colour ints as a weighted average. With shift 16,
     * first 0xFF0000 (channel 255), second 0 (channel 0), t1 = t2 = 1 and sum 2, the result is
     * 127.5, which rounds to 128.
     */
    fun blendChannel(
        first: Int,
        t1: Float,
        second: Int,
        t2: Float,
        shift: Int,
        sum: Float,
    ): Int {
        // ushr shifts zeros in from the left, so a set alpha bit never smears into the result, and
        // the mask keeps just the eight bits of the chosen channel.
        val v1 = (first ushr shift) and 0xFF
        val v2 = (second ushr shift) and 0xFF
        // The clamp keeps the result a valid channel value even when t1 + t2 is not equal to sum.
        return ((v1 * t1 + v2 * t2) / sum).roundToInt().coerceIn(0, 255)
    }

    /**
     * The fraction is not clamped. A fraction of 0.25 between 10 and 20 gives 12.5, and fractions
     * outside 0 to 1 extrapolate beyond the ends.
     */
    fun lerpFloat(
        fraction: Float,
        start: Float,
        stop: Float,
    ): Float = start + (stop - start) * fraction


    fun orAnd(
        first: Boolean,
        second: Boolean,
        third: Boolean,
    ): Boolean {
        return first || (second && third)
    }

    fun containsRequestId(
        requestID: String,
        processedRequestIDs: LinkedHashSet<String>,
    ): Boolean {
        return processedRequestIDs.contains(requestID)
    }

    /**
     * Both window bounds must be non-blank. An empty or whitespace-only start or end makes the
     * promotion fail this check.
     */
    fun hasBothFields(promotion: AvailableModelPromotion): Boolean {
        return promotion.windowStart.isNotBlank() &&
            promotion.windowEnd.isNotBlank()
    }

    /**
     * The remote list wins whenever it has items. The installed list is used only when the remote
     * list is empty and showInstalled is set; otherwise the result is empty.
     */
    fun <T> pickWithFallback(
        installed: ArrayList<T>,
        remote: List<T>,
        showInstalled: Boolean,
    ): List<T> {
        return when {
            remote.isNotEmpty() -> remote
            showInstalled -> installed
            else -> emptyList()
        }
    }

    /**
     * The rows come out in a fixed order: at most one cloud row first, then one Computer per
     * registered device in the given order, then the SSH host rows.
     */
    fun buildDeviceEntries(
        registered: ArrayList<RemoteDevice>,
        runtime: List<RemoteEnvironment>?,
        cloudVisible: Boolean
    ): List<Row> {
        return buildList {
            // A null runtime list is treated as empty for matching. The Computer rows below still
            // see the original null.
            val runtimeSafe = runtime.orEmpty()
            val all = ArrayList(runtimeSafe)
            // Cloud sandbox row: the first genuine, connectable CLOUD environment, if any.
            if (cloudVisible) {
                // firstOrNull means a second qualifying CLOUD environment never gets a row.
                val genuineCloud =
                    all.firstOrNull {
                        it.type == EnvironmentType.CLOUD &&
                            it.isGenuineCloudType &&
                            it.isConnectable
                    }
                if (genuineCloud != null) {
                    add(CloudEnvironmentKey(genuineCloud))
                }
            }
            // Index non-cloud environments by device id or, failing that, by hostname key,
            // so each registered device can be joined with its environments.
            val byKey = HashMap<Pair<Boolean, String>, ArrayList<RemoteEnvironment>>()
            // An environment is keyed by its device id when it has one, else by its legacy
            // hostname key. One with neither is not indexed and appears under no device. The
            // Boolean in the key keeps an id and a hostname with the same text apart.
            all
                .filter { it.type != EnvironmentType.CLOUD }
                .forEach { env ->
                    val key =
                        env.remoteDeviceID?.let { Pair(false, it) }
                            ?: env.legacyHostnameKey?.let { Pair(true, it) }
                    if (key != null) {
                        byKey.getOrPut(key) { ArrayList() }.add(env)
                    }
                }
            for (device in registered) {
                val hn = device.legacyHostnameKey
                // A device that has a legacy hostname key is matched only against environments
                // indexed by hostname, that is, those without a device id. Other devices are
                // matched by their id.
                val key = hn?.let { Pair(true, it) } ?: Pair(false, device.id)
                // Environments stay null when the runtime list itself was null, so "not loaded"
                // stays different from "no match", which gives an empty list.
                add(
                    Computer(
                        device = device,
                        environments = runtime?.let { byKey[key] ?: emptyList() },
                    ),
                )
            }

            // One row per SSH host of each distinct ALNEVIO environment, listing its workspaces.
            all
                .filter { it.type == EnvironmentType.ALNEVIO }
                .asSequence()
                .distinctBy { it.id }
                .mapNotNull { alnevioEnv ->
                    val sshWs =
                        alnevioEnv.alnevioWorkspaces.filter { ws ->
                            ws.host?.isSSH == true
                        }
                    // An environment without any SSH workspace adds no rows.
                    if (sshWs.isEmpty()) {
                        return@mapNotNull null
                    }
                    // The filter above kept only workspaces whose host is non-null, so the !!
                    // cannot fail. Grouping by host id gives one row per host.
                    val byHostId = sshWs.groupBy { ws -> ws.host!!.id }
                    // Workspaces w1 and w2 on host A and w3 on host B give two rows: A with [w1,
                    // w2] and B with [w3]. Each row takes its host from the group's first
                    // workspace and removes duplicate workspace ids.
                    byHostId.entries.map { (_, workspaces) ->
                        SshEnvironment(
                            envId = alnevioEnv.id,
                            host = workspaces.first().host!!,
                            workspaceNames =
                                workspaces.distinctBy { it.id }.map {
                                    it.displayName
                                },
                        )
                    }
                }.flatten()
                .forEach { add(it) }
        }
    }

    /**
     * Only exact multiples are shortened: 2_000_000 gives "2M", 3000 gives "3K" and 1500 stays
     * "1500". Millions are tested first, so 1_000_000 never becomes "1000K".
     */
    fun formatCount(count: Long): String {
        return when {
            count % 1_000_000L == 0L -> "${count / 1_000_000L}M"
            count % 1_000L == 0L -> "${count / 1_000L}K"
            else -> count.toString()
        }
    }

    // Localized label for a reasoning-effort value; unknown values are returned unchanged.
    @Composable
    fun effortLabel(effort: String): String {
        return when (effort) {
            "max" -> LocalizedStrings.getLocalizedString(R.string.effort_max)
            "xhigh" -> LocalizedStrings.getLocalizedString(R.string.effort_xhigh)
            "high" -> LocalizedStrings.getLocalizedString(R.string.effort_high)
            "medium" -> LocalizedStrings.getLocalizedString(R.string.effort_medium)
            "low" -> LocalizedStrings.getLocalizedString(R.string.effort_low)
            "minimal" -> LocalizedStrings.getLocalizedString(R.string.effort_minimal)
            "none" -> LocalizedStrings.getLocalizedString(R.string.effort_none)
            else -> effort
        }
    }

    /**
     * Cuts the source into contiguous half-open ranges of at most 2048 characters that together
     * cover the whole string. An empty source gives no ranges, and onProgress runs once per range.
     */
    @JvmStatic
    fun splitIntoChunks(
        source: String,
        onProgress: () -> Unit,
    ): ArrayList<MarkdownSourceRange> {
        val chunks = ArrayList<MarkdownSourceRange>()
        var start = 0
        while (start < source.length) {
            onProgress()
            // A 5000-character source gives [0,2048), [2048,4096) and [4096,5000).
            var end = min(start + 2048, source.length)
            // Moves the cut back one character when it would fall between the two halves of a
            // surrogate pair, so a character outside the Basic Multilingual Plane stays whole.
            if (end < source.length && Character.isHighSurrogate(source[end - 1]) && Character.isLowSurrogate(source[end])) {
                end -= 1
            }
            // This runs after the surrogate check and looks at the possibly moved end, so a CRLF
            // pair is never split across two ranges.
            if (end < source.length && source[end - 1] == '\r' && source[end] == '\n') {
                end -= 1
            }
            chunks += MarkdownSourceRange(start, end)
            start = end
        }
        return chunks
    }

    // Returns the reason the first oversized table cannot be split, or null when every table fits.
    @JvmStatic
    fun tableSplitFailure(
        source: String,
        onProgress: () -> Unit,
    ): String? {
        // Only TABLE blocks longer than 65536 characters or holding more than 2000 nodes are run
        // through splitTable. Smaller tables and all other block types never fail.
        for (block in MarkdownBlocks.parse(source).blocks) {
            onProgress()
            val type = block.type
            val text = block.text
            if (type == MarkdownBlockType.TABLE &&
                (text.length > 65536 || ComposeRenderers.countNodes(2000, text, onProgress) > 2000)
            ) {
                // The first oversized table that splitTable cannot split decides the result, and
                // later blocks are not examined.
                val reason = splitTable(text, onProgress).failureReason
                if (reason != null) {
                    return reason
                }
            }
        }
        return null
    }

    fun joinFootnotes(
        footnotes: List<String>,
        footnoteNumbers: (String) -> Int,
    ): String {
        // Writes one footnote number per line with a newline before and after. Footnotes numbered
        // 1 and 2 give "\n1\n2\n", and an empty list gives "\n\n".
        return footnotes.joinToString(separator = "\n", prefix = "\n", postfix = "\n") { footnote ->
            footnoteNumbers(footnote).toString()
        }
    }

    // Splits the first table of the source into chunks that repeat its header and hold at most
    // 12 rows and 4096 characters each.
    fun splitTable(
        source: String,
        onProgress: () -> Unit,
    ): TableSplit {
        val lines = source.lines()
        // The search stops before the last line, so index + 1 always exists for the delimiter-row
        // check. Header candidates cannot be blank, indented four or more columns, or the start of
        // another kind of block unless they also look like a table row.
        val headerIndex =
            (0 until lines.lastIndex).firstOrNull { index ->
                val line = lines[index]
                if (line.isBlank() ||
                    MarkdownBlocks.indentWidth(line) >= 4 ||
                    (MarkdownBlocks.startsBlock(line) &&
                        !MarkdownBlocks.tableRowRegex.matches(line) &&
                        MarkdownBlocks.parseTableRow(line) == null)
                ) {
                    false
                } else {
                    // The header is accepted only when the following line matches it as a
                    // delimiter row.
                    matchTableColumns(lines[index], lines[index + 1]) != null
                }
            } ?: return TableSplit(emptyList())

        // The header and delimiter lines are repeated at the top of every chunk.
        val header = lines[headerIndex] + "\n" + lines[headerIndex + 1]
        // Even a header-only chunk could not respect the 4096-character limit, so the split fails
        // at once.
        if (header.length > 4096) {
            return TableSplit(emptyList(), "characters")
        }
        val chunks = ArrayList<TableChunk>()
        // current, rowCount and startRow are shared with flushChunk: the chunk being built, the
        // number of rows in it, and the table index of its first row.
        var current = StringBuilder(header)
        var rowCount = 0
        var startRow = 0

        // Closes the current chunk; fails when its markdown holds too many nodes.
        fun flushChunk(): Boolean {
            onProgress()
            val content = current.toString()
            // A chunk whose rendered markdown holds more than 256 nodes is rejected, and the
            // caller turns that into a "nodes" failure.
            if (ComposeRenderers.countNodes(256, content, onProgress) > 256) {
                return false
            }
            // Only the rows are kept as the body, without the leading header and its newline. The
            // header is stored on its own in the chunk.
            val body = content.removePrefix(header).removePrefix("\n")
            chunks.add(TableChunk(startRow, header, body, false))
            // startRow moves past the rows just flushed. With 30 short rows the chunks start at
            // rows 0, 12 and 24 and hold 12, 12 and 6 rows.
            startRow += rowCount
            current = StringBuilder(header)
            rowCount = 0
            return true
        }

        // Body rows start after the delimiter line, and the table ends at the first blank line or
        // the start of a new block.
        for (index in headerIndex + 2 until lines.size) {
            onProgress()
            val line = lines[index]
            if (line.isBlank() || MarkdownBlocks.startsBlock(line)) {
                break
            }
            // A flush happens before adding a row once 12 rows are held or the row would push the
            // text past 4096 characters. The rowCount check means a chunk holding only the header
            // is never flushed here.
            if (rowCount > 0 && (rowCount == 12 || current.length + line.length + 1 > 4096)) {
                if (!flushChunk()) {
                    return TableSplit(emptyList(), "nodes")
                }
            }
            // After a flush, current holds only the header. A single row that still does not fit
            // fails the whole split instead of being cut.
            if (current.length + line.length + 1 > 4096) {
                return TableSplit(emptyList(), "characters")
            }
            // The + 1 in the size checks above accounts for this newline.
            current.append('\n').append(line)
            rowCount++
        }
        // The final flush runs even with zero rows, so a table with no body still yields one chunk
        // with an empty body.
        if (!flushChunk()) {
            return TableSplit(emptyList(), "nodes")
        }
        val lastIndex = chunks.lastIndex
        // At least one chunk exists here because the flush above succeeded, and only that last
        // chunk is marked as last.
        chunks[lastIndex] = chunks.last().copy(isLast = true)
        return TableSplit(chunks)
    }
}



/**
 * Wraps each automation group as a GroupEntry. Pinned entries come first, and within each pinned
 * state newer startedAt comes first. A null state gives an empty page with hasMore false.
 */
internal fun buildTaskList(groups: CloudAutomationGroupState?): TaskListPage =
    TaskListPage(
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

@Composable
internal fun createProductLink(
    prefix: String,
    product: String,
    source: String,
    suffix: String = "",
): AnnotatedString {
    val linkColor = AppTheme.colors.link
    val localization = LocalAppLocalization.current
    // collectAsState subscribes to the chosen language, so the link is rebuilt when the user
    // changes it in the app.
    val currentLanguage = localization?.resolvedLanguage?.collectAsState()?.value
    // Falls back to the system locale when no language has been chosen in the app.
    val isChinese: Boolean = if (currentLanguage == null) {
        // Only the first system locale is checked, and any language code starting with "zh"
        // selects the Chinese page.
        LocalConfiguration.current.locales.get(0).language.startsWith("zh")
    } else {
        currentLanguage == AppLanguage.CHINESE
    }
    ExternalLinks.ensureInitialized()
    // Only the target address changes with the language; the prefix, product, suffix and style
    // stay the same.
    val res: String = if (isChinese) {
        "https://app.example/zh/new-app"
    } else {
        "https://app.example/new-app"
    }
    val uriHandler = LocalUriHandler.current
    val span = SpanStyle(color = linkColor, fontWeight = FontWeight.Bold)
    // The tap handler passes the source and language choice to openProductPage through the
    // composition's UriHandler.
    return buildLinkText(prefix, product, res, span, suffix) {
        openProductPage(uriHandler, source, isChinese)
    }
}

@Composable
internal fun DeviceUpgradeItem(
    device: PossibleLegacyDesktopDevice,
    now: Instant,
) {
    // The test tag includes the environment id, so each device row gets its own tag.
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
            // The elapsed time is clamped at zero, so a last-active time after now falls in the
            // under-a-minute bucket. Then come minutes under 60, hours under 24, and whole days,
            // each with its own text for exactly one. For 7200 seconds, minutes are 120, so the
            // hours branch gives 2. For 90000 seconds, hours are 25, so days give the singular
            // text.
            val relativeTime = device.lastActiveAt?.let { activeAt ->
                val seconds = Duration.between(activeAt, now).seconds.coerceAtLeast(0L)
                when {
                    seconds / 60 < 1L -> localizedString(2131888005)
                    seconds / 60 < 60L -> {
                        val minutes = seconds / 60
                        if (minutes == 1L) localizedString(2131888003) else localizedString(2131888004, minutes)
                    }

                    seconds / 3600 < 24L -> {
                        val hours = seconds / 3600
                        if (hours == 1L) localizedString(2131888001) else localizedString(2131888002, hours)
                    }

                    else -> {
                        val days = seconds / 86400
                        if (days == 1L) localizedString(2131887999) else localizedString(2131888000, days)
                    }
                }
            } ?: localizedString(2131888006)
            // Whatever was picked, including the fallback used when no last-active time is known,
            // is inserted into one surrounding line of text.
            Text(
                text = localizedString(2131887998, relativeTime),
                color = AppTheme.colors.textSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}


/**
 * Looks up the Hilt entry point from the application context. remember keyed on that context does
 * the lookup once per context, not on every recomposition.
 */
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
    // The outer padding comes before the background, so it is a margin outside the card. The
    // clickable sits between background and inner padding, so the whole card, padding included,
    // responds to taps.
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
        // A thin rounded bar in the accent colour marks the left edge of the card.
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

/**
 * Works like rememberPreferenceStore but returns the environment repository from the same entry
 * point.
 */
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





/**
 * Calls onHandoff at most once per key, on the first emission of signals that arrives while active
 * is true.
 */
@Composable
fun HandoffEffect(
    key: Any?,
    signals: kotlinx.coroutines.flow.Flow<*>?,
    active: Boolean,
    onHandoff: () -> Unit,
) {
    // The running collector reads the latest callback and active flag through these states, so
    // changing them does not restart the collection.
    val currentOnHandoff = rememberUpdatedState(onHandoff)
    val currentActive = rememberUpdatedState(active)
    // The flag is keyed on key, so a new key allows one more handoff.
    val handedOff = remember(key) { mutableStateOf(false) }
    // Changing active restarts the effect, and turning it off cancels the collection.
    LaunchedEffect(key, active) {
        // Nothing is collected when inactive, already handed off, or when there is no flow.
        if (!active || handedOff.value || signals == null) return@LaunchedEffect
        signals.collect {
            // Checks again at each emission, because the flags may have changed since collection
            // began.
            if (currentActive.value && !handedOff.value) {
                // The flag is set before the callback runs, so an emission during or after the
                // callback cannot fire a second time.
                handedOff.value = true
                currentOnHandoff.value()
            }
        }
    }
}

// The history import guidance, whose only reference is its restart lambda, which no file builds; back line for line.
@Composable
fun historyImportGuidance(
    showRemoteControl: Boolean,
    modifier: Modifier,
    online: Boolean,
) {
    Column(
        modifier = ComposeRenderers.withTestTag(
            modifier.fillMaxWidth(),
            "taskList.alnevioHistoryImportGuidance",
        ).padding(
            start = 24.dp,
            top = 76.dp,
            end = 24.dp,
            bottom = 20.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        // The online flag is passed through as the guidance's compact mode.
        taskGuidance(
            tab = TaskProduct.DESKTOP,
            compact = online,
            modifier = Modifier.fillMaxWidth().aspectRatio(1.4435484f),
        )
        Column(verticalArrangement = Arrangement.spacedBy(20.dp)) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                GlyphTitle(
                    glyph = IconGlyph.ComputerLine,
                    title = LocalizedStrings.getLocalizedString(2131887991),
                )
                BulletLine(rememberProductLabel("history_import_guidance"))
                BulletLine(AnnotatedString(LocalizedStrings.getLocalizedString(2131887989)))
                BulletLine(AnnotatedString(LocalizedStrings.getLocalizedString(2131887985)))
            }
            // The remote-control panel is added below the bullets only when showRemoteControl is
            // true.
            if (showRemoteControl) {
                RemoteControlPanel()
            }
        }
    }
}

// The legacy-device upgrade sheet (back line for line; the task list's banner opens it).
@Composable
internal fun DeviceUpgradeSheet(
    devices: List<PossibleLegacyDesktopDevice>,
    now: Instant,
    onDismiss: () -> Unit,
    onAcknowledge: () -> Unit,
) {
    val deviceList = StableDeviceList(devices)
    // The sheet content is capped at 40% of the screen height, so an 800 dp screen allows 320 dp.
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
