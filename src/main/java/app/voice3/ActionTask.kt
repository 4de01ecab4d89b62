/*
 * Packs one of many small UI and session actions into a single object that can be run later as a
 * zero-argument function. Six untyped slots hold the captured values, and `kind` picks which
 * branch of invoke reads them. Each branch casts the slots back to the types it expects, so a
 * constructor must place values in the slots that branch reads, or the casts throw
 * ClassCastException. Most branches act through side effects on captured states, callbacks or
 * loggers and return Unit. Kind 0 returns a JSON string, kind 9 a nullable Boolean and kind 15 a
 * Pair of snapshots. Any kind without its own branch falls through to install failure recovery.
 */
package app.voice3

import android.content.Context
import app.update.FailedStatus
import app.update.InstallState
import app.update.RecoveryAction
import org.json.JSONObject
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.chat.DebouncedJobRunner
import app.chat.VmChildrenWindow
import app.audit.AuditArtifact
import app.audit.AuditEventReporter
import app.audit.AuditLog
import app.audit.ShareAction
import app.chat.AgentOutputUsageContext
import app.chat.AttachmentPreparer
import app.chat.ChatButtons
import app.chat.ChatButtons as ScrollConditions
import app.chat.ConversationDetailScreen
import app.chat.SessionController
import app.session3.WindowPositioner
import app.chat.ConversationBodyPreview
import app.chat.ConversationBodyReference
import app.chat.DeviceScreens
import app.chat.MessageContent
import app.chat.MessageSection
import app.chat.SessionComposerState
import app.chat.ValueBox
import app.chat.ConversationFileDraft
import app.chat.ConversationImageDraft
import app.diagnostics.AppLogger
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.ui3.MarkReadJobBody
import app.account.VmStoredContent
import app.model.VmResourceRequest
import androidx.compose.runtime.MutableLongState
import app.auth2.AuthScreenFrame.handleBackNavigation
import app.auth2.LoginUiState
import app.auth2.LoginViewModel
import app.core2.HashCombiner
import app.diagnostics.LogLevel
import app.feedback2.FeedbackViewModel
import androidx.compose.runtime.State
import app.model.Message2
import app.navigation.NavigationController
import app.cytalio.AttachmentReference
import app.cytalio.QbotAttachmentOpen
import app.cytalio.QbotConnection
import app.cytalio.QbotConversationViewModel
import app.cytalio.QbotRepository2
import kotlin.jvm.functions.Function4
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.AnnotatedString

// Deferred action; `kind` picks the branch and how the captured values are read.
class ActionTask(
    @JvmField val owner: Any?,
    @JvmField val text: Any?,
    @JvmField val extra: Any?,
    @JvmField val holder: Any?,
    @JvmField val callback: Any?,
    @JvmField val state: Any?,
    @JvmField val kind: Int
) : () -> Any? {

    /**
     * Fills the same slots as the primary constructor but types text as String; its argument order
     * puts extra before text, and the caller chooses the kind.
     */
    constructor(
        owner: Any?,
        extra: Any?,
        text: String?,
        holder: Any?,
        callback: Any?,
        state: Any?,
        kind: Int
    ) : this(owner, text, extra, holder, callback, state, kind)

    /**
     * Fills the kind 12 slots: the two job runners go to owner and text, and the first four states
     * go to extra, holder, callback and state, in the order the kind 12 branch resets them.
     */
    constructor(
        owner: DebouncedJobRunner?,
        text: DebouncedJobRunner?,
        extra: MutableState<*>?,
        holder: MutableState<*>?,
        callback: MutableState<*>?,
        state: MutableState<*>?,
        extraState: MutableState<*>?
    ) : this(owner, text, extra, holder, callback, state, 12)

    // Kinds 4, 5, 6 and 11, each built by nothing.
    constructor(
        owner: QbotConversationViewModel?,
        extra: QbotRepository2?,
        holder: AuditLog?,
        text: String?,
        callback: AttachmentReference?,
        state: QbotAttachmentOpen?
    ) : this(owner, text, extra, holder, callback, state, 4)

    /**
     * Builds the kind 5 copy action with the clipboard in owner, the copied text in text, the
     * title in extra and the one-shot copied flag in state; holder and extra are declared out of
     * slot order but still reach the slots the branch reads.
     */
    constructor(
        owner: ClipboardManager?,
        text: String?,
        holder: (() -> Any?)?,
        callback: NavigationController?,
        extra: String?,
        state: MutableState<*>?
    ) : this(owner, text, extra as Any?, holder, callback, state, 5)

    /**
     * Builds the kind 6 full-text opener: the session id goes to text and the message to owner
     * even though text is declared first, which matches the casts in the kind 6 branch.
     */
    internal constructor(
        text: String?,
        owner: Message2?,
        holder: MessageSection?,
        extra: String?,
        callback: ConversationBodyPreview?,
        state: ((Any?) -> Any?)?
    ) : this(owner, text, extra as Any?, holder, callback, state, 6)

    /**
     * Builds the kind 11 code-block magnifier with the close callback in owner, the four-argument
     * copy callback in callback, the theme string in extra and the optional mode in holder.
     */
    constructor(
        text: String?,
        owner: (() -> Any?)?,
        callback: Function4<Any?, Any?, Any?, Any?, Any?>?,
        extra: String?,
        holder: String?,
        state: AgentOutputUsageContext?
    ) : this(owner, text, extra as Any?, holder, callback, state, 11)

    /**
     * Kind 2 constructor (built by nothing). The extra and holder arguments arrive swapped relative to the primary
     * slots, so each secondary constructor fixes the slot layout that its branch in invoke reads
     * back.
     */
    internal constructor(
        owner: ClipboardManager?,
        text: String?,
        holder: FeedbackViewModel?,
        extra: String?,
        callback: (() -> Any?)?,
        state: MutableState<*>?
    ) : this(owner, text, extra as Any?, holder, callback, state, 2)

    /**
     * Each kind value matches at most one branch, so the branch order does not change the result.
     * Kinds 3, 8, 10, 14 and any value not listed reach the else branch. A slot holding the wrong
     * type shows up here as a ClassCastException, not when the task is constructed.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val session = owner as RealtimeSessionState
                val eventID = text as String
                val fileID = extra as String
                val mimeType = holder as String
                val format = callback as String
                val text = state as String
                val sessionID = session.sessionId
                // The item id and event id are the same value. The envelope gets event_id only
                // when it is not blank, while the payload always carries it as
                // item_id.
                val payload = JSONObject()
                    .put("item_id", eventID)
                    .put("file_id", fileID)
                    .put("mime_type", mimeType)
                    .put("format", format)
                    .put("text", text)
                val envelope = JSONObject()
                    .put("version", "mobile_voice_realtime.v1")
                    .put("session_id", sessionID)
                // For example, an event id made only of spaces counts as blank, so the envelope
                // omits event_id while the payload still carries those spaces as item_id.
                if (!eventID.isBlank()) {
                    envelope.put("event_id", eventID)
                }
                return envelope
                    .put("type", "IMAGE_INPUT")
                    .put("payload", payload)
                    .toString()
            }

            // Kinds 1 and 2: no file constructs them.
            1 -> {
                // Hands the whole back action to handleBackNavigation, passing the keyboard
                // controller, focus manager, login model, callback, UI state and flag in that
                // order.
                handleBackNavigation(
                    owner as SoftwareKeyboardController, text as FocusManager,
                    extra as LoginViewModel,
                    holder as () -> Unit,
                    callback as State<LoginUiState>,
                    state as MutableState<Boolean>
                )
                return Unit
            }

            2 -> {
                val viewModel = owner as ClipboardManager
                val id = text as String
                val feedback = holder as FeedbackViewModel
                val message = extra as String
                val dismiss = callback as () -> Any?
                val copied = state as MutableState<Any?>
                // The clipboard write, log, state reset and dismiss run in sequence. If setText
                // throws, none of the later steps run; the catch logs the failure and shows the
                // captured message through the feedback model instead.
                try {
                    val decoded = AnnotatedString(id)
                        ;
                    ((viewModel as ClipboardManager)).setText(decoded)
                    AppLogger.log(
                        LogLevel.INFO,
                        "Alnevio.Feedback",
                        "feedback_success_dialog_dismissed copied=true",
                        null
                    )
                    copied.value = false
                    dismiss.invoke()
                } catch (error: Exception) {
                    val event = HashCombiner.describeFailure(error, "feedback_id_copy_failed error_type=", "message")
                    AppLogger.log(LogLevel.ERROR, "Alnevio.Feedback", event, null)
                    feedback.updateMessage(message)
                }
                return Unit
            }

            // Kinds 16 and 17: no file constructs them.
            16 -> {
                val composerState = owner as VmResourceRequest?
                val window = text as VmStoredContent?
                val offset = extra as MutableLongState
                val generation = holder as MutableState<Any?>
                val lastChanged = callback as MutableState<Any?>
                val emptyState = state as MutableState<Any?>
                // Offset and generation are taken over only when the request has non-null content.
                // With a null window, the offset keeps its current value while generation becomes
                // null.
                val firstListRead = composerState?.content != null
                if (firstListRead) {
                    offset.longValue = if (window != null) window.page.offset else offset.longValue
                    generation.value = window?.generation
                }
                // Only a non-empty string is copied into emptyState. For example, "abc" is copied,
                // while null or a zero-length string both leave emptyState null.
                val nextChanged = lastChanged.value as String?
                emptyState.value = if (nextChanged != null && nextChanged.length > 0) {
                    nextChanged
                } else {
                    null
                }
                return Unit
            }

            // Uses the same content check as kind 16 with the slots rearranged: the window comes
            // from extra, the offset target is the MutableLongState in holder, and the string from
            // text is stored at the end.
            17 -> {
                val composerState = owner as VmResourceRequest?
                val window = extra as VmStoredContent?
                val nextChanged = text as String?
                val generation = holder as MutableLongState
                val offset = callback as MutableState<Any?>
                val lastChanged = state as MutableState<Any?>
                val firstListRead = composerState?.content != null
                if (firstListRead) {
                    generation.longValue = if (window != null) window.page.offset else generation.longValue
                    offset.value = window?.generation
                }
                // Unlike kind 16, this stores null and zero-length values as they are.
                lastChanged.value = nextChanged
                return Unit
            }

            // Kind 18: no file constructs it.
            18 -> {
                // This local shadows the callback property, so the property is read below as
                // this.callback.
                val callback = text as () -> Any?
                val promptCameraPermission = extra as ActivityResultLauncher<String>
                val asset = holder as MarkReadJobBody?
                val permission = this.callback as MarkReadJobBody?
                val consent = state as MutableState<Any?>
                // Runs only for a non-null asset whose permission marker is not yet handled, and
                // returns early while consent already holds a value. Otherwise the callback runs
                // at once when CAMERA is granted, or the launcher requests that permission.
                if (asset != null && !permission!!.isHandled()) {
                    if (consent.value as MarkReadJobBody? != null) {
                        return Unit
                    }
                    if (ContextCompat.checkSelfPermission(
                            owner as Context,
                            "android.permission.CAMERA"
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        callback.invoke()
                    } else {
                        promptCameraPermission.launch("android.permission.CAMERA")
                    }
                }
                return Unit
            }

            // Kinds 4 to 7, 11 and 13: no file constructs them.
            4 -> {
                val viewModel = owner as QbotConversationViewModel
                val connection = extra as QbotRepository2
                val repository = holder as AuditLog
                val mime = text as String
                val attachment = callback as AttachmentReference
                val open = state as QbotAttachmentOpen
                // Uses identity comparison, so a task captured for one connection reports nothing
                // once the view model has switched to another connection object, even an equal
                // one.
                if (viewModel.activeConnection === connection) {
                    (repository as AuditEventReporter).reportFileOperation(
                        ShareAction.Save, mime,
                        (connection as QbotConnection).botId,
                        AuditArtifact(attachment.ref, open.name, open.size)
                    )
                }
                return Unit
            }

            5 -> {
                val clipboard = owner as ClipboardManager
                val value = text as String
                val onCopied = holder as () -> Any?
                val controller = callback as NavigationController
                val title = extra as String
                val copied = state as MutableState<Any?>
                // The copied flag makes this one-shot: after the first run sets it to true, later
                // runs do nothing until something resets it.
                if (!(copied.value as Boolean)) {
                    val decoded = AnnotatedString(value)
                        ;
                    ((clipboard as ClipboardManager)).setText(decoded)
                    onCopied.invoke()
                    controller.setTitle(title)
                    // For example, the value "a\nb" logs chars=3 lines=2; a trailing newline adds
                    // one more, empty, line to the count.
                    val event = "code_reader_copy_clicked chars=${value.length} lines=${value.lines().size}"
                    if (!event.startsWith("technical_event ", false) &&
                        !event.startsWith("technical_telemetry ", false)
                    ) {
                        event.startsWith("telemetry stage=debug_upload_blocked ", false)
                    }
                    AppLogger.sink.write("Alnevio.App", event, null)
                    copied.value = true
                }
                return Unit
            }

            6 -> {
                val sessionId = text as String
                val message = owner as Message2
                val section = holder as MessageSection
                val rawText = extra as String
                val preview = callback as ConversationBodyPreview
                val dispatch = state as (Any?) -> Any?
                val event = "conversation_body_full_text_opened sid=$sessionId seq=${message.sequenceNumber} " +
                        "section=${section} chars=${rawText.length} preview_chars=${preview.text.length} " +
                        "partial_code=${preview.partialCodeBlock}"
                if (!event.startsWith("technical_event ", false) &&
                    !event.startsWith("technical_telemetry ", false)
                ) {
                    event.startsWith("telemetry stage=debug_upload_blocked ", false)
                }
                AppLogger.sink.write("Alnevio.App", event, null)
                // cutoff must lie between 0 and the text length, or the substring call below
                // throws. The reference then carries hashes of both the full text and its first
                // cutoff characters.
                val cutoff = MessageContent.findCutoff(rawText)
                dispatch.invoke(
                    ConversationBodyReference(
                        sessionId,
                        message.messageId,
                        message.sequenceNumber,
                        section,
                        DeviceScreens.sha256Hex(rawText),
                        cutoff,
                        DeviceScreens.sha256Hex(rawText.substring(0, cutoff))
                    )
                )
                return Unit
            }

            7 -> {
                val box = owner as AttachmentPreparer
                val flags = text as ValueBox
                val hasData = holder as MutableState<Any?>
                val files = callback as MutableState<Any?>
                val labels = state as MutableState<Any?>
                // The flag is cleared before prepareAttachments runs, so a repeat invocation does
                // not prepare the same drafts again. flags receives extra on every run, whether or
                // not attachments were prepared.
                if (hasData.value as Boolean) {
                    hasData.value = false
                    box.prepareAttachments(files.value as List<ConversationImageDraft>, labels.value as List<ConversationFileDraft>)
                }
                flags.value = extra
                return Unit
            }

            9 -> {
                val value = owner as WindowPositioner
                val loading = text as State<Boolean>
                val runner = extra as SessionController
                val scope = holder as LazyListState
                val source = callback as MutableState<Any?>
                val pin = state as MutableState<Any?>
                // This is computed before the worker check, so isActive is called on every run.
                // The value is returned only when no worker is active or the view is unlocked;
                // otherwise the branch returns null.
                val loading1 = ScrollConditions.readFlag(loading) && !value.isActive()
                return if (runner.hasActiveWorker() &&
                    !ConversationDetailScreen.isUnlocked(runner, source, pin, scope.layoutInfo)
                ) {
                    null
                } else {
                    loading1
                }
            }

            11 -> {
                val value = text as String
                val onClose = owner as (() -> Any?)?
                val onCopy = callback as Function4<Any?, Any?, Any?, Any?, Any?>?
                val theme = extra as String
                val mode = holder as String?
                val viewport = state as AgentOutputUsageContext
                val event = "markdown_code_block_magnify_opened chars=${value.length} lines=${value.lines().size}"
                if (!event.startsWith("technical_event ", false) &&
                    !event.startsWith("technical_telemetry ", false)
                ) {
                    event.startsWith("telemetry stage=debug_upload_blocked ", false)
                }
                AppLogger.sink.write("Alnevio.App", event, null)
                // onClose takes precedence, and onCopy runs only when onClose is null, with a null
                // mode passed as an empty string. When both are null, only the log line is
                // written.
                if (onClose != null) {
                    onClose.invoke()
                } else if (onCopy != null) {
                    onCopy.invoke(theme, value, mode ?: "", viewport)
                }
                return Unit
            }

            13 -> {
                val check = owner as () -> Any?
                val autoSubmit = text as (() -> Any?)?
                val composerState = extra as SessionComposerState
                val keyboardController = holder as FocusManager
                val focusManager = callback as SoftwareKeyboardController
                val composing = state as MutableState<Boolean>
                // check must return a Boolean. autoSubmit runs only after the keyboard session has
                // been finished.
                if (check.invoke() as Boolean) {
                    ChatButtons.finishKeyboardSession(
                        composerState,
                        keyboardController,
                        focusManager,
                        composing
                    )
                    if (autoSubmit != null) {
                        autoSubmit.invoke()
                    }
                }
                return Unit
            }

            12 -> {
                val visibilityTracker = owner as DebouncedJobRunner
                val scrollTracker = text as DebouncedJobRunner
                val pageChanged = extra as MutableState<Any?>
                val pageReset = holder as MutableState<Any?>
                val previousVisibility = callback as MutableState<Any?>
                val pendingScroll = state as MutableState<Any?>
                // Both flags and both states are reset before either runner is asked to run, so
                // anything the runners read from these states already holds the reset values.
                pageChanged.value = true
                pageReset.value = true
                previousVisibility.value = null
                pendingScroll.value = null
                visibilityTracker.requestRun()
                scrollTracker.requestRun()
                return Unit
            }

            15 -> {
                val pager = owner as LazyListState
                val pagingState = text as MutableState<Any?>
                val pagingParams = extra as MutableState<Any?>
                val readVersion = holder as MutableState<Any?>
                val isPaused = callback as MutableIntState
                val streaming = state as MutableState<Any?>
                // Pair and Triple compare by value, so two snapshots with equal members are equal.
                // The paging flag, read version and streaming states must hold Booleans, or the
                // casts throw.
                val layoutInfo = pager.layoutInfo
                return Pair(
                    Triple(
                        layoutInfo,
                        pagingState.value as VmChildrenWindow?,
                        pagingParams.value as Boolean
                    ),
                    Triple(
                        readVersion.value as Boolean,
                        isPaused.intValue,
                        streaming.value as Boolean
                    )
                )
            }

            else -> {
                val failedStatus = owner as InstallState
                val submitCallback = text as (Any?, Any?) -> Any?
                val pendingCallback = extra as Context
                val permissionLauncher = holder as ActivityResultLauncher<Any?>
                val retryInstall = callback as () -> Any?
                val redownload = state as () -> Any?
                val action = (failedStatus as FailedStatus).action
                // The owner must be a FailedStatus for the action above to be read. RETRY_INSTALL
                // and REDOWNLOAD each run their own callback. OPEN_PERMISSION_SETTINGS passes the
                // package name and a lambda to submitCallback, and whatever input that lambda
                // receives goes straight to permissionLauncher.
                when (action) {
                    RecoveryAction.RETRY_INSTALL -> (retryInstall as () -> Any?).invoke()
                    RecoveryAction.REDOWNLOAD -> (redownload as () -> Any?).invoke()
                    RecoveryAction.OPEN_PERMISSION_SETTINGS ->
                        (submitCallback as (Any?, Any?) -> Any?).invoke(
                            pendingCallback.packageName,
                            { input: Any? -> permissionLauncher.launch(input) }
                        )
                }
                return Unit
            }
        }
    }
}
