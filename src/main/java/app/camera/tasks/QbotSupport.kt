package app.camera.tasks

import android.os.Build
import android.view.View
import android.view.Window
import com.alnevio.mobile.features.qbot.QbotApiKeyForm
import com.alnevio.mobile.features.qbot.QbotApiKeyReceipt
import com.alnevio.mobile.features.qbot.QbotConnectorAction
import com.alnevio.mobile.features.qbot.QbotConnectorCard
import com.alnevio.mobile.features.qbot.QbotConnectorServer
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotUpdate
import app.diagnostics.AppLogger
import java.net.URI
import java.util.Locale
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import java.io.File
import java.io.IOException
import java.nio.file.Files
import app.telemetry.NanoTimeSource
import app.telemetry.StorageSizeVisitor
import app.telemetry.TechnicalStorageSnapshot
import kotlinx.coroutines.delay
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.ensureActive
import app.model.ArtifactListItem
import app.model.ArtifactStatus
import app.model.Message as ChatMessage
import app.model.ConversationThread
import app.model.EnvironmentType
import app.model.MessageRole
import app.model.PresentationState
import motion.EasingParams
import app.feedback.UnexpectedStatusException as HttpStatusException
import app.cytalio.AuthMode
import app.cytalio.QbotRepository
import app.cytalio.SnapshotStaleException as StaleSnapshotException
import app.theme.SystemBarsStyle
import okhttp3.CacheControl
import okhttp3.Headers
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

abstract class QbotSupport {
    companion object {
        // Back from QbotSupport_uncalled.kt, for the connector sheet (app.cytalio.ConnectorSheetContent).
        @JvmStatic
        fun statusMessageResId(status: String?): Int {
            // A null or unrecognised status falls back to the offline string. Note that "expired"
            // maps to the token-expired resource, not to a resource named after the status.
            return when (status) {
                "connected" -> com.alnevio.mobile.R.string.phone_link_status_connected
                "pending" -> com.alnevio.mobile.R.string.phone_link_status_pending
                "choose_server" -> com.alnevio.mobile.R.string.phone_link_status_choose_server
                "choose_account" -> com.alnevio.mobile.R.string.phone_link_status_choose_account
                "tools_pending" -> com.alnevio.mobile.R.string.phone_link_status_tools_pending
                "requires_authorization" -> com.alnevio.mobile.R.string.phone_link_status_requires_authorization
                "superseded" -> com.alnevio.mobile.R.string.phone_link_status_superseded
                "reconnect_required" -> com.alnevio.mobile.R.string.phone_link_status_reconnect_required
                "expired" -> com.alnevio.mobile.R.string.phone_link_status_token_expired
                "failed" -> com.alnevio.mobile.R.string.phone_link_status_failed
                else -> com.alnevio.mobile.R.string.phone_link_status_offline
            }
        }

        /**
         * The wait the sign-in frame SignInContinuation re-enters. Reads [flag] every
         * [intervalMs] (50 when none) until it has read [expected] (true when none) [checks] times in a row (3 when
         * none); true then. No flag counts as stable at once. A guess from the name; it runs on the caller's
         * continuation as a compiled suspend function would.
         */
        @JvmStatic
        fun awaitStableFlag(
            flag: (() -> Boolean)?,
            expected: Boolean?,
            intervalMs: Long?,
            checks: Int?,
            continuation: kotlin.coroutines.Continuation<Any?>,
        ): Any? = run {
            // The suspend lambda is started directly on the caller's continuation. The call
            // returns true at once if it never suspends, or the suspended marker if delay
            // suspends, and the caller is then resumed with true.
            suspend {
                val want = expected ?: true
                val needed = checks ?: 3
                var stable = 0
                if (flag != null) {
                    while (stable < needed) {
                        // Any mismatching read resets the run to zero, so only consecutive matches
                        // count. With 3 needed, reads true, false, true, true, true give counts 1,
                        // 0, 1, 2, 3 and finish after five reads and four delays.
                        stable = if (flag() == want) stable + 1 else 0
                        // There is no delay after the read that completes the run, so a stable
                        // flag returns without waiting out a final interval.
                        if (stable < needed) delay(intervalMs ?: 50L)
                    }
                }
                true
            }.startCoroutineUninterceptedOrReturn(continuation)
        }

        // InputResolveCoroutine's check.
        /** VM history failures that signing in again or reopening the session may clear (app.chat's check). */
        @JvmStatic
        fun isAuthOrScopeError(error: Throwable): Boolean = app.chat.isAuthOrScopeError(error)

        /** Runs one step of a bot's stream (ActionCoroutine) in the caller's coroutine. */
        suspend fun execute(action: suspend () -> Unit) = action()

        /**
         * Caps the backoff shift in retryWithBackoff, so waits run 100, 200, 400, 800 and 1600 ms,
         * then stay at 1600 ms.
         */
        private const val MAX_AUTOMATIC_RETRIES = 4
        /**
         * Together with the next constant, this sets the budget isWithinScanBudget enforces: fewer
         * than this many visited entries and under one second of elapsed time.
         */
        private const val MAX_FILE_SCAN_COUNT = 10_000
        private const val MAX_FILE_SCAN_DURATION_MS = 1_000L

        @JvmStatic
        fun mergeFileEntries(primary: List<ArtifactListItem>, secondary: List<ArtifactListItem>): ArrayList<ArtifactListItem> {
            // Primary entries come first, so on path collisions the primary entry's index and path
            // are the ones kept.
            val merged = ArrayList<ArtifactListItem>(primary.size + secondary.size)
            merged.addAll(primary)
            merged.addAll(secondary)

            // These sets record which list each normalized path came from; the alias filter below
            // uses them.
            val primaryPaths = primary.mapTo(
                destination = HashSet(),
                transform = { entry -> normalizePath(entry.path) },
            )

            val secondaryPaths = secondary.mapTo(
                destination = HashSet(),
                transform = { entry -> normalizePath(entry.path) },
            )

            val sourceGroups = LinkedHashMap<String, HashSet<String>>()

            // Entries are paired only through an identical trimmed display name. Blank names are
            // filtered out next, so nameless entries can never be aliased.
            val candidateNames = merged.groupBy(
                keySelector = { it.displayName.trim() },
                valueTransform = { entry -> entry.path },
            )

            candidateNames
                .filterKeys { it.isNotEmpty() }
                .values
                .forEach { pathsForName ->
                    val normalizedPaths = pathsForName
                        .map(::normalizePath)
                        .filter { it.isNotEmpty() }
                        .distinct()

                    val uniquePaths = normalizedPaths.partition {
                        it.trim().startsWith(prefix = "cma://files/", ignoreCase = true)
                    }

                    val cmaPaths = uniquePaths.first.toList()
                    val localPaths = uniquePaths.second.toList()
                    // At most the first two candidates of each kind are offered, in encounter
                    // order.
                    val localCandidatesForCma = localPaths.take(2)
                    val cmaCandidatesForLocal = cmaPaths.take(2)

                    normalizedPaths.forEach { path ->
                        val neighbors = sourceGroups.getOrPut(path) { LinkedHashSet() }
                        val candidates = if (path.trim().startsWith(prefix = "cma://files/", ignoreCase = true)) {
                            localCandidatesForCma
                        } else {
                            cmaCandidatesForLocal
                        }

                        candidates.forEach { candidate ->
                            if (neighbors.size < 2) {
                                neighbors.add(candidate)
                            }
                        }
                    }
                }

            // Two paths become aliases only when each one's first neighbor is the other
            // and they do not both come from the same source list.
            val aliases = sourceGroups
                .mapNotNull { (path, neighbors) ->
                    val alias = neighbors.firstOrNull() ?: return@mapNotNull null

                    val inverse = sourceGroups[alias] ?: return@mapNotNull null
                    if (inverse.firstOrNull() != path) return@mapNotNull null
                    if (path in primaryPaths && alias in primaryPaths) return@mapNotNull null
                    if (path in secondaryPaths && alias in secondaryPaths) return@mapNotNull null
                    path to alias
                }.toMap()

            val result = ArrayList<ArtifactListItem>()
            val mergedByPath = LinkedHashMap<String, Int>()

            for (entry in merged) {
                val normalizedPath = normalizePath(entry.path)

                // Entries whose path normalizes to empty are dropped from the result entirely.
                if (normalizedPath.isEmpty()) {
                    continue
                }

                // An entry merges into an earlier result by its own path or by its alias's path.
                // In the a.txt example, the secondary remote entry finds index 0 through the alias
                // and merges there.
                val mergedIndex = mergedByPath[normalizedPath]
                    ?: aliases[normalizedPath]?.let(mergedByPath::get)

                if (mergedIndex == null) {
                    mergedByPath[normalizedPath] = result.size
                    result.add(entry)
                    continue
                }

                val existing = result[mergedIndex]
                // An entry marked new wins over one that is not. In every other case the later entry's
                // fields win.
                val preferred = if (existing.isNew && !entry.isNew) {
                    existing
                } else {
                    entry
                }

                // The merged item keeps the first-seen path and the later of the two non-null
                // timestamps (null if both are null). It is PRESENTED if either side was, and
                // CHANGED for any other pair.
                result[mergedIndex] = preferred.copy(
                    path = existing.path,
                    updatedAtEpochMs = listOfNotNull(
                        existing.updatedAtEpochMs,
                        entry.updatedAtEpochMs,
                    ).maxOrNull(),
                    kind = if (
                        existing.kind == PresentationState.PRESENTED ||
                        entry.kind == PresentationState.PRESENTED
                    ) {
                        PresentationState.PRESENTED
                    } else {
                        PresentationState.CHANGED
                    },
                )

                // When the match came through an alias, this registers the entry's own path too,
                // so later duplicates of that path hit the direct lookup.
                mergedByPath[normalizedPath] = mergedIndex
            }
            return result
        }

        @JvmStatic
        fun normalizePath(value: String): String {
            // For example, "\\docs\\a.txt\\" becomes "docs/a.txt".
            val normalized = value
                .trim()
                .replace('\\', '/')
                .trim('/')
            if (normalized.trim().startsWith(prefix = "cma://files/", ignoreCase = true)) {
                return "cma://files/${normalized.substring(startIndex = "cma://files/".length)}"
            }
            return normalized
        }
        /** The Cache-Control policy of [headers] (okhttp parses it; its parser stood copied here). */
        @JvmStatic
        fun parseCacheControl(headers: Headers): CacheControl = CacheControl.parse(headers)


        @JvmStatic
        fun resolveTransportPath(environmentType: EnvironmentType?, value: String?): ArtifactStatus? {
            // Whitespace and case are ignored; a blank value counts as missing.
            val transportPath = value?.trim()?.lowercase(Locale.ROOT)?.takeIf { it.isNotEmpty() }
            return when (transportPath) {
                "bridge", "editor_agent", "ide", "alnevio" -> ArtifactStatus.PREPARED
                "cloud" -> ArtifactStatus.CLOUD_PATH_PRESIGN
                // With no transport value, the environment decides: CLOUD presigns and everything
                // else, null included, is treated as prepared.
                null -> when (environmentType) {
                    EnvironmentType.CLOUD -> ArtifactStatus.CLOUD_PATH_PRESIGN
                    else -> ArtifactStatus.PREPARED
                }
                else -> null
            }
        }

        @JvmStatic
        suspend fun <T> retryWithBackoff(block: suspend () -> T): T {
            // Only StaleSnapshotException is retried, and without limit. Any other exception
            // propagates at once, and cancellation exits through ensureActive.
            var retryIndex = 0
            while (true) {
                coroutineContext.ensureActive()
                try {
                    return block()
                } catch (stale: StaleSnapshotException) {
                    AppLogger.shared.info("Nova.Window", "qbot_page event=stale_snapshot_refetch", null)
                }
                // retryIndex is clamped to 4, so the shift never exceeds 1600 ms; the index itself
                // also stops growing at 4.
                delay(100L shl retryIndex.coerceAtMost(MAX_AUTOMATIC_RETRIES))
                retryIndex = (retryIndex + 1).coerceAtMost(MAX_AUTOMATIC_RETRIES)
            }
        }

        @JvmStatic
        fun scanStorage(roots: ArrayList<File>, excluded: ArrayList<File>, isActive: () -> Any?): TechnicalStorageSnapshot {
            val clock: () -> Long = NanoTimeSource
            val start = clock()
            // distinct works on the normalized absolute form, so the same directory given twice is
            // walked once.
            val normalizedRoots = roots.map { it.toPath().toAbsolutePath().normalize() }.distinct()
            // Roots nested inside another root are skipped so nothing is walked twice.
            val topLevelRoots = normalizedRoots.filter { path ->
                normalizedRoots.none { other -> other != path && path.startsWith(other) }
            }
            val excludedPaths = excluded.map { it.toPath().toAbsolutePath().normalize() }

            val visitedCount = Ref.IntRef()
            val complete = Ref.BooleanRef()
            // complete starts true, and the visitor, the budget check and the catch blocks can
            // only clear it, so any shortfall leaves it false.
            complete.element = true
            val totalBytes = Ref.LongRef()
            val fileCount = Ref.LongRef()
            val directoryCount = Ref.LongRef()
            val excludedBytes = Ref.LongRef()
            val unreadableCount = Ref.LongRef()

            // The budget is checked before each root. A root cut off this way, or by the visitor,
            // leaves the totals partial but still returned.
            for (root in topLevelRoots) {
                if (!isWithinScanBudget(isActive, visitedCount, clock, start, complete)) {
                    break
                }
                try {
                    // With no visit options, symbolic links are not followed; the walk is limited
                    // to 64 levels below each root.
                    Files.walkFileTree(
                        root,
                        emptySet(),
                        64,
                        StorageSizeVisitor(
                            visitedCount,
                            isActive,
                            clock,
                            start,
                            complete,
                            excludedPaths,
                            fileCount,
                            totalBytes,
                            root,
                            directoryCount,
                            excludedBytes,
                            unreadableCount,
                        ),
                    )
                } catch (e: IOException) {
                    // A failure on one root marks the snapshot incomplete but does not stop the
                    // remaining roots.
                    complete.element = false
                } catch (e: SecurityException) {
                    complete.element = false
                }
            }
            return TechnicalStorageSnapshot(
                complete.element,
                totalBytes.element,
                fileCount.element,
                directoryCount.element,
                excludedBytes.element,
                unreadableCount.element,
                (clock() - start) / 1_000_000L,
            )
        }

        @JvmStatic
        fun isWithinScanBudget(
            isActive: () -> Any?,
            count: Ref.IntRef,
            now: () -> Long,
            start: Long,
            complete: Ref.BooleanRef,
        ): Boolean {
            // This check only reads the counter; incrementing it is left to the caller.
            val acceptable = (isActive.invoke() as Boolean) &&
                count.element < MAX_FILE_SCAN_COUNT &&
                ((now() - start) / 1_000_000L) < MAX_FILE_SCAN_DURATION_MS
            // Once the budget is exceeded, completeness stays false even if a later check passes.
            if (!acceptable) complete.element = false
            return acceptable
        }

        @JvmStatic
        fun isUserVisibleMessage(message: ChatMessage): Boolean {
            // Assistant and other roles are never user-visible here, whatever their semantic type.
            if (message.role != MessageRole.USER) return false
            // The match is case-insensitive. A null semantic type falls to else and counts as
            // visible.
            return when (message.semanticType?.lowercase(Locale.ROOT)) {
                "control_cancel_request", "control_cancel", "control_request", "control_response" -> false
                else -> true
            }
        }

        @JvmStatic
        fun applySystemBarsAppearance(
            window: Window,
            decorView: View,
            style: SystemBarsStyle,
        ) {
            val lightNavigationBars = style.lightNavigationBars
            val sdk = Build.VERSION.SDK_INT
            // The compat controller picks the platform controller of the SDK level (35, 30, older).
            val controller: WindowInsetsControllerCompat = WindowCompat.getInsetsController(window, decorView)
            val lightStatusBars = style.lightStatusBars
            // When both flags already match, the method returns before setting anything, so
            // nothing is logged for a no-op.
            if (controller.isAppearanceLightStatusBars == lightStatusBars && controller.isAppearanceLightNavigationBars == lightNavigationBars) {
                return
            }
            controller.isAppearanceLightStatusBars = lightStatusBars
            controller.isAppearanceLightNavigationBars = lightNavigationBars
            val message = "system_bars_appearance status_dark=$lightStatusBars navigation_dark=$lightNavigationBars"
            // Telemetry-prefix check; its result is not used.
            if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                message.startsWith("telemetry stage=debug_upload_blocked ")
            }
            AppLogger.shared.info("Nova.App", message, null)
        }

        @JvmStatic
        fun isSafeHttpsUrl(value: String): Boolean {
            // Strings over 8192 characters or containing control characters are rejected before
            // parsing.
            if (value.length > 8192) return false
            if (value.any { Character.isISOControl(it) }) return false
            val uri = runCatching { URI(value) }.getOrNull()
            if (uri == null || !uri.isAbsolute || uri.scheme != "https") return false
            val host = uri.host
            return !host.isNullOrEmpty() && uri.rawUserInfo == null
        }

        @JvmStatic
        fun matchesApiKeyForm(card: QbotConnectorCard, form: QbotApiKeyForm): Boolean {
            val accountId = form.connectionId
            val serverId = form.serverId
            val result = card.result
            // A card with no connection binding can never match a form.
            val binding = result.connection ?: return false
            // The form has to target the card's current binding exactly, while the card awaits
            // authorization with no pending action and uses API-key auth.
            return card.pendingAction == null &&
                result.status in setOf("requires_authorization", "pending") &&
                authMode(card) == AuthMode.ApiKey &&
                isSafePathSegment(serverId) &&
                isSafePathSegment(accountId) &&
                serverId == binding.serverId &&
                accountId == binding.connectionId
        }

        @JvmStatic
        fun authMode(card: QbotConnectorCard): AuthMode {
            val request = card.request
            val result = card.result
            // Zero or several card definitions with the requested id both yield null and end as
            // Invalid.
            val definition = result.cards.singleOrNull { it.id == request.connectorId }
            val server: QbotConnectorServer? = if (definition == null) {
                null
            } else {
                val binding = result.connection
                // An empty serverId or connectionId in the request acts as a wildcard. A non-empty
                // one that disagrees with the binding voids the lookup.
                if (binding != null && (
                        binding.connectorId != request.connectorId ||
                            request.serverId.isNotEmpty() && request.serverId != binding.serverId ||
                            request.connectionId.isNotEmpty() && request.connectionId != binding.connectionId
                        )
                ) {
                    null
                } else {
                    // The binding's server wins over the request's; the id must still pass
                    // isSafePathSegment and match exactly one server.
                    val serverId = binding?.serverId ?: request.serverId
                    if (isSafePathSegment(serverId)) {
                        definition.servers.singleOrNull { it.id == serverId }
                    } else {
                        null
                    }
                }
            }
            return when (server?.authType) {
                // A missing server and an empty auth type are both Invalid; unrecognised types are
                // Unsupported.
                null, "" -> AuthMode.Invalid
                "apikey", "api_key" -> AuthMode.ApiKey
                "oauth" -> AuthMode.OAuth
                else -> AuthMode.Unsupported
            }
        }

        @JvmStatic
        fun clampUnit(value: Float): Float {
            // NaN and both infinities map to 0, so +Infinity gives 0, not 1. Finite values clamp,
            // e.g. 1.7 to 1 and -0.2 to 0.
            if (!value.isInfinite() && !value.isNaN()) {
                return Math.min(1.0f, Math.max(0.0f, value))
            }
            return 0.0f
        }

        @JvmStatic
        fun retryDelayMillis(retryIndex: Int): Long {
            // Negative indices get the first delay; index 3 and above stay at two minutes.
            return when {
                retryIndex <= 0 -> 15_000L
                retryIndex == 1 -> 30_000L
                retryIndex == 2 -> 60_000L
                else -> 120_000L
            }
        }

        @JvmStatic
        fun isSafePathSegment(value: String): Boolean {
            // The value is rejected if blank, longer than 256 characters or padded with
            // whitespace; " ab" fails, while an inner space as in "a b" passes.
            if (value.isBlank() || value.length > 256 || value != value.trim()) return false
            for (c in value) {
                // These characters would split or re-encode a URL path segment or query.
                if (Character.isISOControl(c) || c in "/\\?#%") return false
            }
            // The dot segments are refused so the value cannot address the current or parent
            // directory.
            return value !in setOf(".", "..")
        }

        // Back from QbotSupport_uncalled.kt (built-name fields, names.tsv)
        @JvmStatic
        fun isLocalClientSource(thread: ConversationThread?): Boolean {
            if (thread == null) return false
            val transportPath = thread.rawEnvironmentType
                ?.trim()
                ?.lowercase(Locale.ROOT)
                ?.takeIf { it.isNotEmpty() }
            // This repeats resolveTransportPath's local values. Unlike there, an unknown value
            // yields false rather than null, and so does "cloud".
            return when (transportPath) {
                "ide", "editor_agent", "alnevio", "bridge" -> true
                null -> when (thread.environmentType) {
                    EnvironmentType.CLOUD -> false
                    else -> true
                }
                else -> false
            }
        }

        @JvmStatic
        fun isValidConnectorAction(action: QbotConnectorAction): Boolean {
            val token = action.id
            // The id must be a safe segment of at most 80 characters, and the version strictly
            // positive.
            if (isSafePathSegment(token) && token.length <= 80 && action.version > 0L) {
                val serverId = action.serverId
                // Server and connection ids are optional, but an empty string present there fails,
                // since blank values are unsafe.
                if (serverId == null || isSafePathSegment(serverId)) {
                    val accountId = action.connectionId
                    if (accountId == null || isSafePathSegment(accountId)) {
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun isAuthorizedReceipt(receipt: QbotApiKeyReceipt, form: QbotApiKeyForm): Boolean {
            // All three comparisons are exact and case-sensitive.
            return receipt.connectionId == form.connectionId &&
                receipt.authKind == "api_key" &&
                receipt.status == "authorized"
        }

        @JvmStatic
        fun extractCardId(item: QbotItem): String? {
            // A missing key, or a value failing isSafePathSegment, yields null.
            val metadataValue = item.source["card_id"] as String?
            if (metadataValue != null && isSafePathSegment(metadataValue)) return metadataValue
            return null
        }

        @JvmStatic
        fun buildEasingParams(
            baseOffset: Float,
            crossOffset: Float,
            dragOffset: Float,
            progress: Float,
            targetScale: Float,
        ): EasingParams {
            // Non-finite offsets become 0. The second value adds the drag offset to the base
            // offset.
            return EasingParams(
                crossOffset.sanitizeFloat(),
                baseOffset.sanitizeFloat() + dragOffset.sanitizeFloat(),
                1f + (clampUnit(targetScale) - 1f) * clampUnit(progress),
            )
        }

        private fun Float.sanitizeFloat(): Float {
            // NaN and infinities become 0 so they cannot spread into layout values.
            return if (isFinite()) this else 0f
        }
    }
}
