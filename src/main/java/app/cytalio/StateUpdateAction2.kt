/*
 * Bundles three UI handlers into one function object whose mode is fixed by the constructor used.
 * Mode 0 scrolls the conversation list to item 0 when the last-row key changes while the page is
 * idle at the bottom. Mode 1 logs copy diagnostics, cancels a pending job, copies text and sends a
 * message. Mode 2 starts loading more collapsed task groups, guarded by a request token. Each
 * constructor fills only its own mode's lateinit fields, so invoke reads only those.
 */
package app.cytalio

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import app.chat.ChatViewModel
import app.chat.EmptyHolder
import app.chat.PagedListState
import app.chat.RepositoryHost
import app.chat.SandboxPreviewLoader
import app.chat.load
import app.chat.SessionController
import app.chat.TurnActionTargetDetails
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationThread
import app.model.SessionScope
import java.time.Instant
import java.util.Locale

// Three UI callbacks sharing one class; the mode picks which one runs.
private class StateUpdateAction2 private constructor(private val mode: Int) : () -> Unit {
    // mode 0: pin the conversation list to the bottom when a new last row arrives
    private lateinit var lastKeyState: MutableState<Any?>
    /**
     * The newest row's key is compared by identity with lastKeyState, so an equal but distinct
     * object still counts as a new row.
     */
    private var currentKey: Any? = null
    /**
     * When false, mode 0 only records the new key and never scrolls.
     */
    private var pinToBottom = false
    private lateinit var pageState: QbotConversationState
    private lateinit var listState: LazyListState
    private lateinit var rows: List<*>
    private lateinit var renderedRows: List<*>
    private lateinit var atBottomState: MutableState<Boolean>
    private lateinit var pinSuppressedState: MutableState<Boolean>
    /**
     * A page revision above this value blocks the pin.
     */
    private lateinit var pinnedRevisionState: MutableState<Long>

    // mode 1: copy a conversation turn to the clipboard
    private lateinit var targetDetails: TurnActionTargetDetails
    private lateinit var targetId: String
    /**
     * May be null; the log then uses fallbackSid.
     */
    private var thread: ConversationThread? = null
    private lateinit var fallbackSid: String
    private var isLatest = false
    private lateinit var copyText: String
    private lateinit var host: RepositoryHost
    private lateinit var clipboard: ClipboardManager
    private lateinit var session: SessionController
    private lateinit var messageText: String

    // mode 2: load the next page of collapsed task groups
    private lateinit var collapsedGroups: Set<*>
    private lateinit var viewModel: ChatViewModel
    private lateinit var requestCounter: MutableState<Long>
    private lateinit var pendingRequest: MutableState<EmptyHolder?>
    private lateinit var scopeState: MutableState<SessionScope>
    private lateinit var pageListState: MutableState<PagedListState>
    private var editing = false
    private lateinit var since: Instant
    private lateinit var items: List<*>
    private lateinit var expandedState: MutableState<Any?>

    /**
     * Mode 0 constructor. The mode 1 and mode 2 fields stay uninitialized and would throw
     * UninitializedPropertyAccessException if read.
     */
    constructor(
        lastKeyState: MutableState<Any?>,
        currentKey: Any?,
        pinToBottom: Boolean,
        pageState: QbotConversationState,
        listState: LazyListState,
        rows: List<*>,
        renderedRows: List<*>,
        atBottomState: MutableState<Boolean>,
        pinSuppressedState: MutableState<Boolean>,
        pinnedRevisionState: MutableState<Long>
    ) : this(0) {
        this.lastKeyState = lastKeyState
        this.currentKey = currentKey
        this.pinToBottom = pinToBottom
        this.pageState = pageState
        this.listState = listState
        this.rows = rows
        this.renderedRows = renderedRows
        this.atBottomState = atBottomState
        this.pinSuppressedState = pinSuppressedState
        this.pinnedRevisionState = pinnedRevisionState
    }

    /**
     * Mode 2 constructor, taking the task-list paging state.
     */
    constructor(
        collapsedGroups: Set<*>,
        viewModel: ChatViewModel,
        requestCounter: MutableState<Long>,
        pendingRequest: MutableState<EmptyHolder?>,
        scopeState: MutableState<SessionScope>,
        pageListState: MutableState<PagedListState>,
        editing: Boolean,
        since: Instant,
        items: List<*>,
        expandedState: MutableState<Any?>
    ) : this(2) {
        this.collapsedGroups = collapsedGroups
        this.viewModel = viewModel
        this.requestCounter = requestCounter
        this.pendingRequest = pendingRequest
        this.scopeState = scopeState
        this.pageListState = pageListState
        this.editing = editing
        this.since = since
        this.items = items
        this.expandedState = expandedState
    }

    /**
     * Mode 1 constructor, for copying a turn.
     */
    constructor(
        targetDetails: TurnActionTargetDetails,
        targetId: String,
        thread: ConversationThread?,
        fallbackSid: String,
        isLatest: Boolean,
        copyText: String,
        host: RepositoryHost,
        clipboard: ClipboardManager,
        session: SessionController,
        messageText: String
    ) : this(1) {
        this.targetDetails = targetDetails
        this.targetId = targetId
        this.thread = thread
        this.fallbackSid = fallbackSid
        this.isLatest = isLatest
        this.copyText = copyText
        this.host = host
        this.clipboard = clipboard
        this.session = session
        this.messageText = messageText
    }

    override fun invoke() {
        when (mode) {
            0 -> {
                // The key is stored before the guards run, so a later call with the same key does
                // nothing whether or not this one pinned.
                if (lastKeyState.value !== currentKey) {
                    lastKeyState.value = currentKey
                    // Every guard must pass. Revision 8 with pinned revision 7 skips the scroll,
                    // while revision 7 with pinned revision 7 allows it.
                    if (pinToBottom && isTrue(atBottomState) && !pageState.isLoading && !pageState.isLoadingOlder &&
                        !pageState.isSending && !pinSuppressedState.value && !listState.isScrollInProgress &&
                        pageState.revision <= pinnedRevisionState.value
                    ) {
                        listState.requestScrollToItem(0, 0)
                        // pending_rows counts rows not yet rendered: 12 rows with 10 rendered logs
                        // 2.
                        val message = "qbot_page event=bottom_pin_before_layout pending_rows=" + (rows.size - renderedRows.size)
                        AppLogger.debug("Alnevio.Window", message, null)
                    }
                }
            }
            1 -> {
                // as? gives null when no entry exists or the entry has another type, and the log
                // then carries diagnostic=missing.
                val rawJson = targetDetails.diagnostics[targetId] as? app.chat.TurnCopyDiagnostics
                // The session id falls back when there is no thread or the thread id is null.
                val sessionStore = thread?.threadId ?: fallbackSid
                val n1 = copyText.length
                val simpleName = if ((rawJson != null)) {
                    "parts=" + rawJson.copyPartCount + " regularAssistantItems=" + rawJson.regularAssistantItemCount + " mergedToolItems=" + rawJson.mergedToolItemCount + " candidateToolUseCount=" + rawJson.toolUseCount + " candidateToolSummaryCount=" + rawJson.toolSummaryCount + " maxCandidateToolSummaryLen=" + rawJson.maxToolSummaryLength + " copyLines=" + rawJson.copyLineCount + " copyLastLineLen=" + rawJson.copyLastLineLength + " copyFenceLines=" + rawJson.copyFenceLineCount + " copyFenceUnclosed=" + rawJson.copyHasUnclosedFence + " candidateMarkdownBlocks=" + rawJson.markdownBlockCount + " candidateMarkdownChars=" + rawJson.markdownCharCount + " candidateRawBodyItems=" + rawJson.rawBodyItemCount + " candidateRawBodyChars=" + rawJson.rawBodyCharCount + " candidateRegularToolUseCount=" + rawJson.regularAssistantToolUseCount + " candidateToolSummaryChars=" + rawJson.toolSummaryCharCount
                } else {
                    "diagnostic=missing"
                }
                val builder = "conversation_turn_copy_click sid=" + sessionStore + " target=" + targetId + " latest=" + isLatest + " copyLen=" + n1 + " " + simpleName
                AppLogger.log(LogLevel.INFO, "Alnevio.State", builder, null)
                // Takes and clears the pending job in one step, then cancels it, before the copy
                // goes out.
                host.pendingJob.getAndSet(null)?.cancel()
                // The clipboard is set before the copy is reported and before the message is sent.
                clipboard.setText(AnnotatedString(copyText))
                session.reportOutputCopied(targetId)
                session.sendMessage(messageText)
            }
            else -> {
                // Each trigger bumps the counter, even when no load starts.
                ++requestCounter.value
                // A fresh holder serves as this request's token; the check below compares it by
                // identity, not equality.
                val objArr = EmptyHolder()
                pendingRequest.value = objArr
                // The scope is logged as its class simple name in lower case.
                val name = scopeState.value.javaClass.simpleName.lowercase(Locale.ROOT)
                val count = collapsedGroups.size
                val value0 = pageListState.value.threads.size
                val nextOffset = pageListState.value.nextOffset
                val simpleName = "task_list_collapsed_pagination_triggered scope=" + name +
                    " collapsed_group_count=" + count + " loaded_count=" + value0 + " next_offset=" + nextOffset
                AppLogger.log(LogLevel.INFO, "Alnevio.State", simpleName, null)
                val started = viewModel.load(
                    SandboxPreviewLoader(
                        objArr,
                        collapsedGroups,
                        editing,
                        since,
                        pendingRequest,
                        viewModel,
                        items,
                        expandedState,
                        scopeState
                    )
                )
                // A token replaced during load by another request is left alone. Otherwise the
                // token stays when loading started and is cleared to null when it did not.
                if (pendingRequest.value === objArr) {
                    pendingRequest.value =
                        if (started) objArr else null
                }
            }
        }
    }
}
