@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package network.protocol

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import assistant.ArtifactsController
import assistant.ArtifactsSheetBody
import assistant.ArtifactsSheetDefaults
import assistant.ProfileDraft
import assistant.Tracking
import com.google.android.gms.common.internal.Preconditions
import common.Shared
import concurrent.TaskCallRunnable
import conversations.ConversationRepository
import app.diagnostics.LogLevel
import app.diagnostics.AppLogger
import core.TextLimits
import app.diagnostics.localizedString
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry
import androidx.core.graphics.TypefaceCompatUtil
import androidx.core.provider.FontsContractCompat.FontInfo
import groups.ConversationGroup
import groups.GroupEntry
import groups.GroupSummary
import okhttp3.internal.http.StatusLine
import com.squareup.moshi.Moshi
import androidx.compose.ui.unit.Constraints
import lifecycle.ActivityLifecycleTracker
import lifecycle.ActivityListener
import lifecycle.ListenerRegistry
import mapping.Maps
import androidx.compose.material3.Text
import matching.WeightComparator
import app.model.ConnectionState
import model.Conversation
import model.ConversationPage
import model.CursorKeys
import app.model.Identity
import model.ModelEntry
import model.ModelSettingsUpdate
import model.PageSummary
import model.ProviderKind
import model.ServerState
import app.model.SortOrder
import model.SyncCursor
import app.chat.ui.ToastHandler
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import okhttp3.Protocol
import kotlin.math.roundToInt
import scroll.rememberListState
import app.navigation.PageOptions
import signals.Signal
import strings.Strings
import summary.Summaries
import sync.AwaitListener
import tasks.CanceledListenerEntry
import tasks.Event
import tasks.TaskExecutors
import text.TextChecks
import theme.ModalSheet
import app.ui.PrimaryColors
import app.ui.SecondaryColors
import app.ui.getThemeLocals
import app.ui.isDarkTheme
import theme.sheetLabels
import java.net.ProtocolException
import java.security.MessageDigest
import java.util.Objects
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

public abstract class Navigation {

    public constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    public constructor(flags: Int)

    public abstract fun onFailure(error: Throwable)

    public abstract fun findView(id: Int): View?

    public abstract fun hasView(): Boolean

    public abstract fun handle(signal: Signal)

    public abstract fun createFromFamilyEntry(
        context: Context,
        entry: FontFamilyFilesResourceEntry,
        resources: Resources,
        style: Int
    ): Typeface?

    public abstract fun createFromFontInfo(context: Context, fonts: Array<FontInfo>, style: Int): Typeface?

    public open fun createFromFontInfoWithFallback(context: Context, fonts: List<*>, style: Int): Typeface? {
        // Only overriding implementations support this call. The base implementation always
        // throws.
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    }

    public open fun createFromResourcesFontFile(
        context: Context,
        resources: Resources,
        id: Int,
        path: String?,
        style: Int
    ): Typeface? {
        // When no temporary file can be created, null is returned before anything is copied.
        val file = TypefaceCompatUtil.getTempFile(context) ?: return null
        // The temporary copy is removed on every path
        try {
            // A failed copy or a RuntimeException while loading yields null instead of throwing.
            if (!TypefaceCompatUtil.copyToFile(file, resources, id)) {
                return null
            }
            return Typeface.createFromFile(file.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            file.delete()
        }
    }

    public open fun findBestInfo(fonts: Array<FontInfo>, style: Int): FontInfo? {
        WeightComparator(12)
        // Style bit 1 selects weight 700 (otherwise 400), and bit 2 selects italic.
        val weight = if ((style and 1) == 0) 400 else 700
        val italic = (style and 2) != 0
        var best: FontInfo? = null
        var bestScore = Int.MAX_VALUE
        for (font in fonts) {
            // Weight distance counts double, a style mismatch adds one
            val score = Math.abs(font.weight - weight) * 2 + (if (font.isItalic == italic) 0 else 1)
            // Ties keep the earlier font, and an empty array returns null. For example, aiming at
            // 700 upright, a 600 italic font scores 100*2+1 = 201.
            if (best == null || bestScore > score) {
                best = font
                bestScore = score
            }
        }
        return best
    }

    companion object {
        @JvmField
        @Volatile
        public var isReady = false
        @JvmField
        @Volatile
        public var toastHandler: ToastHandler? = null

        @kotlin.jvm.JvmStatic
        public fun interleave(first: String, second: String): String {
            // The first string must be the same length as the second or exactly one character
            // longer. For example, "ace" and "bd" give "abcde".
            if (first.length - second.length !in 0..1) {
                throw IllegalArgumentException("Invalid input received")
            }

            // Interleave characters
            val combinedLength: Int = first.length + second.length
            val result = StringBuilder(combinedLength)

            for (i in first.indices) {
                result.append(first[i])
                // When the first string is the longer one, its last character is appended with no
                // partner.
                if (second.length > i) {
                    result.append(second[i])
                }
            }

            return result.toString()
        }


        @kotlin.jvm.JvmStatic
        public fun normalizeKey(value: String): String {
            return buildString {
                // Letters are uppercased before the filter, so lowercase ASCII letters are kept.
                // Non-ASCII letters and all punctuation are dropped.
                for (ch in value.uppercase()) {
                    if (ch in 'A'..'Z' || ch in '0'..'9') {
                        append(ch)
                    }
                }
            }.take(6)
        }

        @kotlin.jvm.JvmStatic
        public fun sanitizeLogFileName(name: String): String? {
            // Backslashes become '/' before splitting, so both separator styles go through the
            // same segment checks. The returned name uses forward slashes.
            val cleaned = name.trim().replace('\\', '/')
            if (cleaned.isEmpty() || cleaned.startsWith("/")) return null
            val segments = cleaned.split("/")
            // An empty segment rejects doubled or trailing slashes. "." and ".." segments are
            // rejected so the name cannot climb out of its directory.
            if (segments.any { it.isEmpty() || it == "." || it == ".." }) return null
            // Only names ending in ".logcompr" are accepted. Anything else yields null.
            return if (cleaned.endsWith(".logcompr")) cleaned else null
        }

        @kotlin.jvm.JvmStatic
        public fun sanitizeRelativePath(path: String?): String? {
            val cleaned = path?.trim() ?: return null
            if (cleaned.isEmpty()) return null
            // Only a single name is accepted. Any separator, or ".." anywhere in the name (even
            // "a..b"), yields null.
            if (cleaned.contains('/') || cleaned.contains('\\') || cleaned.contains("..")) return null
            return cleaned
        }

        @kotlin.jvm.JvmStatic
        public fun buildSyncKey(cursor: SyncCursor): String =
            if (cursor.isTurnless) {
                buildCursorHash(
                    "turns:${cursor.limit}:${cursor.itemLimit}",
                    direction = cursor.recency(),
                    cursor = cursor.anchor(),
                )
            } else {
                buildCursorHash("items", direction = cursor.recency(), cursor = cursor.anchor())
            }

        @kotlin.jvm.JvmStatic
        public fun buildCursorHash(
            resource: String,
            parent: String = "",
            direction: String = "older",
            cursor: String = "",
        ): String {
            val digest = MessageDigest.getInstance("SHA-256")
            val canonical = CursorKeys.canonical(resource, parent, direction, cursor)
            // A SHA-256 digest is 32 bytes. Each byte is formatted as two lowercase hex digits, so
            // the key is always 64 characters.
            return digest
                .digest(canonical.toByteArray())
                .joinToString(separator = "") { byte -> "%02x".format(byte) }
        }

        /**
         * Parses an HTTP status line into a [StatusLine].
         *
         * @param statusLine the status line text to parse.
         * @return the parsed status line.
         * @throws java.io.IOException if the status line is malformed and cannot be parsed.
         */
        @Throws(ProtocolException::class)
        @kotlin.jvm.JvmStatic
        public fun parseStatusLine(statusLine: String): StatusLine {
            var version: Protocol
            val codeStart: Int
            version = when {
                statusLine.startsWith("HTTP/1.") -> {
                    // Check length to avoid out-of-bounds access.
                    if (statusLine.length < 9 || statusLine[8] != ' ') {
                        throw ProtocolException("Unexpected status line: $statusLine")
                    }
                    codeStart = 9
                    when (statusLine[7]) {
                        '0' -> Protocol.HTTP_1_0
                        '1' -> Protocol.HTTP_1_1
                        else -> throw ProtocolException("Unexpected status line: $statusLine")
                    }
                }
                statusLine.startsWith("ICY ") -> {
                    // An "ICY " line is treated as HTTP/1.0, with the code starting right after
                    // the prefix.
                    codeStart = 4
                    Protocol.HTTP_1_0
                }
                else -> {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
            }

            // Parse status code
            val codeEnd: Int = codeStart + 3
            // The status code is exactly three characters. For example, "HTTP/1.1 20" is rejected.
            if (statusLine.length < codeEnd) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            val codeInt = try {
                val possibleCode = statusLine.substring(startIndex = codeStart, endIndex = codeEnd)
                possibleCode.toInt()
            } catch (exception: NumberFormatException) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            // Parse status message
            val message: String
            // The message is optional. "HTTP/1.1 204" gives an empty message, but any text after
            // the code must be preceded by a space.
            if (statusLine.length > codeEnd) {
                if (statusLine[codeEnd] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                message = statusLine.substring(startIndex = codeEnd + 1)
            } else {
                message = ""
            }
            return StatusLine(version, codeInt, message)
        }

        @kotlin.jvm.JvmStatic
        public fun registerLifecycleTracker(application: Application) {
            // The second null check inside the lock means concurrent first calls still create a
            // single shared tracker.
            if (ActivityLifecycleTracker.instance == null) {
                synchronized(ActivityLifecycleTracker::class.java) {
                    if (ActivityLifecycleTracker.instance == null) {
                        ActivityLifecycleTracker.instance = ActivityLifecycleTracker()
                    }
                }
            }
            application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.instance)
        }

        @kotlin.jvm.JvmStatic
        @Composable
        public fun <I, O> rememberLauncher(
            contract: ActivityResultContract<I, O>,
            onResult: (O) -> Unit
        ): ManagedActivityResultLauncher<I, O> {
            val currentContract = rememberUpdatedState(contract)
            // The registered callback reads this state, so a new onResult lambda takes effect
            // without re-registering.
            val currentOnResult = rememberUpdatedState(onResult)

            // The key is saveable so that it stays the same across recreation and the registry can
            // route a pending result back to this launcher.
            val key = rememberSaveable {
                UUID.randomUUID().toString()
            }

            // Owner from the composition local, else from the context chain.
            val activityResultRegistryOwner = LocalActivityResultRegistryOwner.current ?: run {
                var context: Context? = LocalContext.current
                // The context chain is unwrapped until an ActivityResultRegistryOwner is found or
                // a non-wrapper context is reached.
                while (context is ContextWrapper) {
                    if (context is ActivityResultRegistryOwner) {
                        break
                    }
                    context = context.baseContext
                }
                if (context is ContextWrapper) context as? ActivityResultRegistryOwner else null
            } ?: error("No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner")

            val registry = activityResultRegistryOwner.activityResultRegistry

            val activityResultLauncher = remember { ActivityResultLauncherHolder<I>() }

            // The returned launcher stays stable across recompositions, while the holder it wraps
            // is repointed whenever the effect re-registers.
            val launcher = remember {
                ManagedActivityResultLauncher<I, O>(activityResultLauncher, currentContract)
            }

            // A change of registry, key or contract unregisters the old launcher and registers a
            // new one.
            DisposableEffect(registry, key, contract) {
                val realLauncher = registry.register(key, contract) {
                    currentOnResult.value(it)
                }

                activityResultLauncher.launcher = realLauncher

                onDispose {
                    realLauncher.unregister()
                }
            }

            return launcher
        }

        @kotlin.jvm.JvmStatic
        public suspend fun renameConversation(
            repository: ConversationRepository,
            item: Conversation,
            value: String
        ): Conversation {
            // The title is trimmed before truncation so surrounding whitespace does not use up the
            // 255 limit. A title that is empty after trimming fails the require with
            // IllegalArgumentException.
            val normalized = TextLimits.truncate(255, value.trim())
            require(normalized.isNotEmpty()) { "Conversation title must not be empty" }
            val title = when (item.provider) {
                // The server's returned title wins, falling back to the submitted text when the
                // server returns an empty title.
                ProviderKind.CODEX -> repository.renameRemote(item.id, normalized).title.ifEmpty { normalized }
                else -> {
                    repository.renameLocal(item.id, normalized)
                    normalized
                }
            }
            return item.copy(title = title)
        }

        @kotlin.jvm.JvmStatic
        @Composable
        public fun getBorderColor(): Color {
            if (isDarkTheme()) {
                return Color(PrimaryColors.primary.toULong())
            } else {
                return Color(SecondaryColors.secondary.toULong())
            }
        }

        @kotlin.jvm.JvmStatic
        @Composable
        public fun getTitleColor(): Color {
            return getThemeLocals().textPrimary
        }

        @kotlin.jvm.JvmStatic
        @Composable
        public fun getHintColor(): Color {
            if (isDarkTheme()) {
                return Color(PrimaryColors.onPrimary.toULong())
            } else {
                return Color(SecondaryColors.onSecondary.toULong())
            }
        }

        @kotlin.jvm.JvmStatic
        public fun showToast(context: Context, message: String) {
            // When a handler is set it replaces the platform toast, and the context is not used.
            val handler = toastHandler
            if (handler == null) {
                android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show()
            } else {
                handler.invoke(message)
            }
        }

        /**
         * Skips the field described by [header].
         */
        @kotlin.jvm.JvmStatic
        public fun skipUnknownField(p: Parcel, header: Int) {
            val size = readHeaderSize(p, header)
            // The size is read first, so the skip starts from after any separate size int.
            p.setDataPosition(p.dataPosition() + size)
        }

        /**
         * Read an object header indicating the size of this object.
         * The value returned by this method should be passed to the matching [enforceFullyRead].
         */
        @kotlin.jvm.JvmStatic
        public fun readObjectHeader(p: Parcel): Int {
            val header = p.readInt()
            val size = readHeaderSize(p, header)
            // The start is taken after the size is read, so a separate size int is not counted as
            // part of the object.
            val start = p.dataPosition()
            // Object headers carry the 0x4f45 marker in their low 16 bits.
            if (header.toChar() != '\u4f45') {
                throw SafeParcelReader.ParseException(
                    "Expected object header. Got 0x" + Integer.toHexString(header),
                    p
                )
            }
            // A result below start means start + size overflowed Int. A result beyond dataSize
            // means the object would run past the parcel.
            val result = start + size
            if (result < start || result > p.dataSize()) {
                throw SafeParcelReader.ParseException(
                    "Size read is invalid" + " start=" + start + " end=" + result,
                    p
                )
            }
            return result
        }

        /**
         * Validate that the read operation has read exactly the object described by the passed header.
         *
         * @param end value from prior [readObjectHeader] call.
         */
        @kotlin.jvm.JvmStatic
        public fun enforceFullyRead(p: Parcel, end: Int) {
            // Any mismatch throws, whether the read stopped short of the end or went past it.
            if (p.dataPosition() != end) {
                throw SafeParcelReader.ParseException("Overread allowed size end=$end", p)
            }
        }

        /**
         * Reads a [Bundle] field; returns null when the field is empty.
         */
        @kotlin.jvm.JvmStatic
        public fun readBundle(p: Parcel, header: Int): Bundle? {
            val size = readHeaderSize(p, header)
            val start = p.dataPosition()
            // A zero size returns null without moving the position.
            if (size == 0) return null
            val bundle = p.readBundle()
            // The position is reset from the declared size rather than from what readBundle
            // consumed, which keeps the following fields aligned.
            p.setDataPosition(start + size)
            return bundle
        }

        /**
         * Reads a [String] field; returns null when the field is empty.
         */
        @kotlin.jvm.JvmStatic
        public fun readString(p: Parcel, header: Int): String? {
            val size = readHeaderSize(p, header)
            val start = p.dataPosition()
            if (size == 0) return null
            val str = p.readString()
            // The declared size decides where the next field starts.
            p.setDataPosition(start + size)
            return str
        }

        @kotlin.jvm.JvmStatic
        public fun readStrongBinder(p: Parcel, header: Int): IBinder? {
            val size = readHeaderSize(p, header)
            val start = p.dataPosition()
            if (size == 0) return null
            val binder = p.readStrongBinder()
            p.setDataPosition(start + size)
            return binder
        }

        @kotlin.jvm.JvmStatic
        public fun readStringList(p: Parcel, header: Int): ArrayList<String>? {
            val size = readHeaderSize(p, header)
            val start = p.dataPosition()
            if (size == 0) return null
            val list = p.createStringArrayList()
            p.setDataPosition(start + size)
            return list
        }

        /**
         * Reads a [Parcelable] field with [creator]; returns null when the field is empty.
         */
        @kotlin.jvm.JvmStatic
        public fun readParcelable(
            p: Parcel,
            header: Int,
            creator: Parcelable.Creator<*>
        ): Parcelable? {
            val size = readHeaderSize(p, header)
            val start = p.dataPosition()
            if (size == 0) return null
            // The creator may read less than the declared size. The position is then moved to the
            // declared end.
            val parcelable = creator.createFromParcel(p) as Parcelable?
            p.setDataPosition(start + size)
            return parcelable
        }

        @kotlin.jvm.JvmStatic
        public fun enforceExactSize(p: Parcel, size: Int, expectedSize: Int) {
            if (size != expectedSize) {
                throw SafeParcelReader.ParseException(
                    "Expected size " + expectedSize + " got " + size + " (0x" + Integer.toHexString(size) + ")",
                    p
                )
            }
        }

        @kotlin.jvm.JvmStatic
        public fun computeSizeConstraint(
            constraints: Long,
            isMainAxis: Boolean,
            flexGrow: Int,
            flexShrink: Float
        ): Long {
            // The width is capped at the incoming max only on the main axis or for flexGrow values
            // 2, 4 and 5, and only when the width is bounded. Otherwise it is unbounded.
            val maxSizeConstraint: Int =
                if ((isMainAxis || flexGrow == 2 || flexGrow == 4 || flexGrow == 5) &&
                    Constraints(constraints).hasBoundedWidth
                ) {
                    Constraints(constraints).maxWidth
                } else {
                    Int.MAX_VALUE
                }
            // When the min width already equals the cap, the cap is used as is. Otherwise the
            // rounded flexShrink is clamped between the min width and the cap.
            return Constraints(
                0,
                if (Constraints(constraints).minWidth != maxSizeConstraint) flexShrink.roundToInt().coerceIn(
                    Constraints(constraints).minWidth,
                    maxSizeConstraint
                ) else maxSizeConstraint,
                0,
                Constraints(constraints).maxHeight,
            ).value
        }

        @kotlin.jvm.JvmStatic
        public fun <TResult> completedTask(result: TResult): Event {
            // The result is set before returning, so callers always receive a task that is already
            // complete.
            val task = Event()
            task.setResult(result)
            return task
        }

        @Throws(InterruptedException::class, ExecutionException::class)
        @kotlin.jvm.JvmStatic
        public fun awaitTask(task: Event): Any? {
            // Blocking waits are refused on the main thread and on a looper thread named
            // GoogleApiHandler.
            Preconditions.checkNotMainThread("Must not be called on the main application thread")
            val currentThread = Looper.myLooper()
            if (currentThread != null && Objects.equals(currentThread.thread.name, "GoogleApiHandler")
            ) {
                throw IllegalStateException("Must not be called on GoogleApiHandler thread.")
            }
            Preconditions.checkNotNull(task, "Task must not be null")
            // A task that has already finished is answered at once, without registering listeners.
            if (task.isComplete()) {
                return getTaskResult(task)
            }
            val listener = AwaitListener()


            // The direct executor runs the listener on the completing thread, so the latch is
            // released without needing another thread.
            val executor = TaskExecutors.direct
            task.addSuccessListener(executor, listener)
            task.addFailureListener(executor, listener)
            // The canceled entry makes a cancellation release the latch as well.
            val entry = CanceledListenerEntry(
                executor, listener
            )
            val store = task.listenerQueue
            store.add(entry)
            // This checks for completion again after registering, so a task that finished between
            // the check above and the registration still releases the latch.
            task.flushIfComplete()
            listener.latch.await()
            return getTaskResult(task)
        }


        @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
        @kotlin.jvm.JvmStatic
        public fun awaitTaskTimeout(task: Event, timeout: Long, units: TimeUnit): Any? {
            Preconditions.checkNotMainThread("Must not be called on the main application thread")
            val currentThread = Looper.myLooper()
            if (currentThread != null && Objects.equals(currentThread.thread.name, "GoogleApiHandler")
            ) {
                throw IllegalStateException("Must not be called on GoogleApiHandler thread.")
            }
            Preconditions.checkNotNull(task, "Task must not be null")
            Preconditions.checkNotNull(units, "TimeUnit must not be null")
            if (task.isComplete()) {
                return getTaskResult(task)
            }
            val listener = AwaitListener()


            val executor = TaskExecutors.direct
            task.addSuccessListener(executor, listener)
            task.addFailureListener(executor, listener)
            val entry = CanceledListenerEntry(
                executor, listener
            )
            val store = task.listenerQueue
            store.add(entry)
            task.flushIfComplete()
            // await returns false when the timeout expires. The task itself is left running and
            // not canceled.
            if (listener.latch.await(timeout, units)) {
                return getTaskResult(task)
            }
            throw TimeoutException("Timed out waiting for Task")
        }

        @kotlin.jvm.JvmStatic
        public suspend fun collectPagedConversations(
            repository: ConversationRepository,
            identity: String,
            pageSize: Int
        ): ConversationPage {
            var nextCursor: Int? = null
            val visibleItems = ArrayList<Conversation>()
            // Hot items are deduplicated and keep the order in which they were first seen across
            // pages.
            val hotItems = LinkedHashSet<Conversation>()
            val draftItems = ArrayList<Conversation>()
            val teamTaskItems = ArrayList<Conversation>()
            var summary: PageSummary? = null
            var extras: Map<String, Any?> = emptyMap()
            var hasMore: Boolean
            do {
                val response = repository.listConversations(identity, nextCursor, pageSize, SortOrder.ASC)
                val cursor = response.nextCursor
                visibleItems += response.items
                hotItems += response.hotItems
                draftItems += response.draftItems
                teamTaskItems += response.teamTaskItems
                summary = Summaries.combine(summary, response.summary)
                extras = Maps.plusValues(extras, response.extras.values)
                // Paging stops once the server reports no more pages or no next cursor
                hasMore = response.hasMore && cursor != null
                // nextCursor keeps the last non-null cursor, so a final page with no cursor does
                // not clear it.
                if (cursor != null) {
                    nextCursor = cursor
                }
            } while (hasMore)
            // Drafts are merged into the visible list only when at least one draft was collected.
            val items = if (draftItems.isNotEmpty()) Shared.mergeEntries(visibleItems, draftItems) else visibleItems
            // hasMore is false because every page has already been fetched.
            return ConversationPage(
                items,
                false,
                nextCursor,
                hotItems,
                draftItems,
                teamTaskItems,
                summary,
                extras = extras,
            )
        }

        @kotlin.jvm.JvmStatic
        public fun groupConversations(
            groups: List<ConversationGroup>
        ): ArrayList<ConversationGroup> {
            val claimedConversationIds = HashSet<String>()
            // groupBy keeps the first-seen order of identities, so earlier identities claim shared
            // conversations first.
            return groups
                .groupBy { it.identity }
                .mapNotNullTo(ArrayList()) { (identity, items) ->
                    val entries = items.flatMap { item -> item.entries.map { it.conversation } }
                    // HashSet.add returns false for an id already claimed. This drops the
                    // conversation from later groups and removes repeats within the same group.
                    val unclaimedEntries = entries.filterTo(ArrayList()) { claimedConversationIds.add(it.id) }
                    // Groups whose conversations were all claimed by earlier groups are dropped.
                    if (unclaimedEntries.isNotEmpty()) {
                        val customTitle = items.firstNotNullOfOrNull { it.customTitle }
                        buildConversationGroup(identity, customTitle, unclaimedEntries)
                    } else {
                        null
                    }
                }
        }

        @kotlin.jvm.JvmStatic
        public fun buildConversationGroup(
            identity: Identity,
            customTitle: String?,
            entries: ArrayList<Conversation>
        ): ConversationGroup {
            // The entries list must not be empty, because first() throws NoSuchElementException.
            // The first entry supplies the group's id, timestamps and fallback title.
            val anchor = entries.first()
            // A blank custom title falls back to the anchor's title. The raw customTitle, even if
            // blank, is still passed through as the last argument.
            val resolvedTitle = customTitle?.takeIf { it.isNotBlank() } ?: anchor.title
            return ConversationGroup(
                identity,
                resolvedTitle,
                GroupSummary(
                    entries.map { it.id },
                    entries.size.toLong(),
                    anchor.id,
                    entries.any { it.isActive },
                    anchor.updatedAt,
                    anchor.lastActivityAt,
                ),
                anchor,
                entries.map { e ->
                    GroupEntry(e, e.updatedAt?.toString() ?: "")
                },
                customTitle,
            )
        }

        @Throws(ExecutionException::class)
        @kotlin.jvm.JvmStatic
        public fun getTaskResult(task: Event): Any? {
            // Success is checked first, then cancellation. A canceled task throws
            // CancellationException rather than ExecutionException.
            if (task.isSuccessful()) {
                return task.getResult()
            }
            if (task.canceled) {
                throw CancellationException("Task is already canceled")
            }
            throw ExecutionException(task.getException())
        }

        @kotlin.jvm.JvmStatic
        public fun readByteArray(p: Parcel, header: Int): ByteArray? {
            val size = readHeaderSize(p, header)
            val start = p.dataPosition()
            if (size == 0) return null
            val bytes = p.createByteArray()
            p.setDataPosition(start + size)
            return bytes
        }

        @kotlin.jvm.JvmStatic
        public fun <T> readTypedArray(
            p: Parcel,
            header: Int,
            creator: Parcelable.Creator<T>
        ): Array<T>? {
            val size = readHeaderSize(p, header)
            val start = p.dataPosition()
            if (size == 0) return null
            val items = p.createTypedArray(creator)
            p.setDataPosition(start + size)
            return items
        }

        @kotlin.jvm.JvmStatic
        public fun <T> readTypedList(
            p: Parcel,
            header: Int,
            creator: Parcelable.Creator<T>
        ): ArrayList<T>? {
            val size = readHeaderSize(p, header)
            val start = p.dataPosition()
            if (size == 0) return null
            val items = p.createTypedArrayList(creator)
            p.setDataPosition(start + size)
            return items
        }

        @kotlin.jvm.JvmStatic
        public fun readBoolean(p: Parcel, header: Int): Boolean {
            enforceSize(p, header, 4)
            // The field must be exactly 4 bytes, and any nonzero int reads as true.
            return p.readInt() != 0
        }

        @kotlin.jvm.JvmStatic
        public fun readInt(p: Parcel, header: Int): Int {
            enforceSize(p, header, 4)
            return p.readInt()
        }

        @kotlin.jvm.JvmStatic
        public fun readLong(p: Parcel, header: Int): Long {
            enforceSize(p, header, 8)
            return p.readLong()
        }

        @kotlin.jvm.JvmStatic
        public fun enforceSize(p: Parcel, header: Int, expectedSize: Int) {
            val size = readHeaderSize(p, header)
            if (size != expectedSize) {
                throw SafeParcelReader.ParseException(
                    "Expected size " + expectedSize + " got " + size + " (0x" + Integer.toHexString(size) + ")",
                    p
                )
            }
        }

        @kotlin.jvm.JvmStatic
        public fun hasVisibleTools(server: ServerState): Boolean =
            server.kind == ProviderKind.ALNEVIO &&
                server.connection == ConnectionState.CONNECTED &&
                !server.disabled &&
                server.models.any { state ->
                    state.settings?.enabled == true
                }

        @kotlin.jvm.JvmStatic
        @Composable
        public fun ArtifactsSheet(environment: ArtifactsController) {
            val navContext = Tracking.rememberTracker(
                "qbot_artifacts",
                environment.getTelemetrySession().origin,
                "menu"
            )
            Tracking.TrackPageVisit(navContext, "qbot_artifact_page_visit")
            val pagerState = environment.artifactPager.state.collectAsState()
            val listState = rememberListState()
            // The empty state shows only once loading has finished without an error.
            val showEmpty = pagerState.value.isLoaded && !pagerState.value.isLoading &&
                pagerState.value.errorMessage == null
            // Remembering the reference keeps the same dismiss callback across recompositions
            // until environment changes.
            val onDismiss = remember(environment) { environment::dismissArtifacts }
            ModalSheet(
                onDismissRequest = onDismiss,
                fullHeight = true,
                labels = sheetLabels(closeLabel = Strings.byKey("qbot.artifacts.close")),
                header = ArtifactsSheetDefaults.header,
                content = {
                    ArtifactsSheetBody(environment, pagerState, listState, showEmpty, navContext)
                },
            )
        }

        @kotlin.jvm.JvmStatic
        public fun applyConfigUpdate(server: ModelEntry, config: ModelSettingsUpdate): ModelEntry {
            val current = server.settings
            // The update is ignored when the model has no settings or when it targets a different
            // model id.
            if (current == null || config.modelId != server.id) return server
            val body = config.values
            // visible is applied only when it is a Boolean. Other types are ignored.
            val visible = body["visible"] as? Boolean
            var updated = if (visible != null) current.copy(visible = visible) else current
            // A key that is present with a null value clears the setting. An absent key leaves it
            // unchanged, and a non-String value is ignored.
            if (body.containsKey("reasoningEffort")) {
                val reasoning = body["reasoningEffort"]
                if (reasoning == null || reasoning is String) {
                    updated = updated.copy(reasoningEffort = reasoning as String?)
                }
            }
            if (body.containsKey("contextWindow")) {
                val context = body["contextWindow"]
                if (context == null || context is Number) {
                    // Any Number is converted to Long, so 4096.0 becomes 4096 and a fraction such
                    // as 1.9 becomes 1.
                    updated = updated.copy(contextWindow = (context as Number?)?.toLong())
                }
            }
            // The original entry is returned when nothing changed, so equality checks on the
            // result see no change.
            return if (updated == current) server else server.copy(settings = updated)
        }

        @kotlin.jvm.JvmStatic
        public fun submitTask(executor: Executor, callable: Callable<*>): Event {
            Preconditions.checkNotNull(executor, "Executor must not be null")
            val task = Event()
            executor.execute(TaskCallRunnable(task, 28, callable))
            return task
        }

        @kotlin.jvm.JvmStatic
        public fun registerListener(listener: ActivityListener?) {
            // A null listener is ignored. Additions happen under the registry's lock.
            if (listener != null) {
                val registry = ListenerRegistry.instance
                synchronized(registry.lock) {
                    registry.listeners.add(listener)
                }
            }
        }

        // Sizes that do not fit in the upper 16 bits follow the header as a separate int.
        @kotlin.jvm.JvmStatic
        public fun readHeaderSize(p: Parcel, header: Int): Int {
            // An upper half of 0xffff marks a separate size int. For example, header 0x00080002
            // gives size 8, while 0xFFFF0002 reads the size from the next int.
            return if ((header and 0xffff.inv()) != -65536) {
                (header shr 16).toChar().code
            } else {
                p.readInt()
            }
        }

        @kotlin.jvm.JvmStatic
        public fun buildDraftJson(moshi: Moshi, uuid: String, draft: ProfileDraft): String {
            // A blank uuid fails with IllegalArgumentException.
            require(!uuid.isBlank())
            // The LinkedHashMap keeps insertion order, so uuid always comes first, followed by the
            // optional name and avatar_id.
            val data = linkedMapOf<String, Any>("uuid" to uuid).apply {
                // The name is trimmed and included only when TextChecks accepts it as having
                // content.
                val name = draft.name.trim().takeIf { TextChecks.hasContent(it) }
                if (name != null) put("name", name)
                val avatarId = draft.avatarId?.takeIf { !it.isBlank() }
                if (avatarId != null) put("avatar_id", avatarId)
            }
            return moshi.adapter(Map::class.java).toJson(data)
        }

        @kotlin.jvm.JvmStatic
        @Composable
        public fun showLabeledAction(
            label: Int,
            description: String,
            callback: () -> Unit
        ) {
            Text(
                text = localizedString(label),
                modifier = Modifier
                    .testTag(description)
                    .clickable(role = Role.Button, onClick = callback)
                    .padding(12.dp),
                color = getThemeLocals().accent,
                fontSize = 14.sp,
            )
        }

    }
}
