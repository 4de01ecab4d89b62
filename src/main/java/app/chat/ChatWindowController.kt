package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.OutgoingEvent
import app.model.SessionDetails
import app.model.StreamUpdate

// The chat window's controller whose members ChatStateCallback's kinds set (no file held
// it); written from those calls alone, with only the members they call. Nothing builds it yet.
// The session, item, event and stream members of kinds 7-9, 15, 26 and 27.

/** A chat window's state: its history window, turn closing, connection, scroll and selection. */
class ChatWindowController(private val windowSessionId: String?) {
    val historyState: ChatHistoryWindow = ChatHistoryWindow(windowSessionId)
    val turnTracker: ChatTurnCloser = ChatTurnCloser(windowSessionId)
    val connection: ChatWindowConnection = ChatWindowConnection()

    var pendingIndex: Int? = null
    var pendingKey: String? = null
    var pendingTime: Long? = null
    var autoScrollEnabled: Boolean = true
    var scrollLocked: Boolean = false
    var isForeground: Boolean = true

    val workerStatus: MutableState<String?> = mutableStateOf(null)
    val loadingState: MutableState<Boolean> = mutableStateOf(false)
    val bannerText: MutableState<String?> = mutableStateOf(null)
    val draft: MutableState<String> = mutableStateOf("")
    private var selected: Set<Any?> = emptySet()

    fun sessionId(): String? = windowSessionId

    fun selectedIds(): Set<Any?> = selected

    fun setSelectedIds(ids: Set<Any?>) {
        selected = ids
    }

    fun onDraftChanged(text: String) {
        draft.value = text
    }

    /** A turn runs while the tracker streams. */
    fun isTurnRunning(): Boolean = turnTracker.streaming

    /** No turn has started yet: none is known and none streams. */
    fun isAwaitingFirstTurn(): Boolean = turnTracker.knownTurnIds.isEmpty() && !turnTracker.streaming

    /**
     * A loaded page of the history (ChatStateCallback kind 5): the window shows it, as kind 2's
     * replaceMessages does (what else a page does is a guess no caller shows).
     */
    fun onHistoryPage(messages: List<*>) {
        historyState.replaceMessages(messages)
    }

    /** Bumped before each session status change (ChatStateCallback kind 7). */
    var statusRevision: Long = 0L
    val session: MutableState<SessionDetails?> = mutableStateOf(null)
    val knownItemIds: MutableSet<String> = LinkedHashSet()

    // Guess: every item passes until the window's owner sets another test.
    var itemMatcher: TimelineItemMatcher = TimelineItemMatcher { true }
    val windowEvents: MutableState<WindowEvent?> = mutableStateOf(null)
    val streamUpdates: MutableState<StreamUpdate?> = mutableStateOf(null)

    fun currentSession(): SessionDetails? = session.value

    fun updateSession(details: SessionDetails?) {
        session.value = details
    }

    // Guess (kinds 15 and 26 name no more): the window keeps the latest event and stream update for its readers.
    fun onWindowEvent(event: WindowEvent) {
        windowEvents.value = event
    }

    fun onStreamUpdate(update: StreamUpdate) {
        streamUpdates.value = update
    }

    /** Drops a pending idle close of the connection, logging why. */
    fun cancelIdleClose(reason: String) {
        if (connection.idleClosePending) AppLogger.log(LogLevel.INFO, "Orbit.Window", "idle_close_cancel reason=$reason", null)
        connection.idleClosePending = false
    }
}

/** The window's loaded history: its messages, cursors and paging flags. */
class ChatHistoryWindow(private val windowSessionId: String?) {
    val refreshingState: MutableState<Boolean> = mutableStateOf(false)
    val messages: MutableState<List<*>> = mutableStateOf(emptyList<Any?>())
    val loadingOlder: MutableState<Boolean> = mutableStateOf(false)
    val hasOlder: MutableState<Boolean> = mutableStateOf(false)
    var cacheCursor: Int? = null
    var remote: Int? = null
    private var loaded = 0

    fun sessionId(): String? = windowSessionId
    fun remoteCursor(): Int? = remote
    fun replaceMessages(list: List<*>) {
        messages.value = list
    }
    fun setLoadingOlder(flag: Boolean) {
        loadingOlder.value = flag
    }
    fun setHasOlder(flag: Boolean) {
        hasOlder.value = flag
    }
    fun loadedCount(): Int = loaded
    fun setLoadedCount(count: Int) {
        loaded = count
    }
}

/** Which turns the window knows, whether one streams, and the turn it closed locally. */
class ChatTurnCloser(private val windowSessionId: String?) {
    var knownTurnIds: Set<*> = emptySet<Any?>()
    var streaming: Boolean = false
        private set
    val interruptedState: MutableState<Boolean> = mutableStateOf(false)
    val closedTurnMarker: MutableState<Int?> = mutableStateOf(null)

    fun sessionId(): String? = windowSessionId
    fun setStreaming(flag: Boolean) {
        streaming = flag
    }

    /** Marks [turn] closed here and stops streaming; [ended] tells a turn that ended from an idle close. */
    fun closeTurn(turn: Int?, ended: Boolean) {
        logStateChange("locallyClosedTurnMarker", closedTurnMarker.value.toString(), turn.toString(), if (ended) "turn_end" else "idle_close")
        closedTurnMarker.value = turn
        streaming = false
    }

    fun logStateChange(name: String, from: String, to: String, reason: String) {
        AppLogger.log(LogLevel.INFO, "Orbit.State", "turn_state sid=$windowSessionId $name $from->$to reason=$reason", null)
    }
}

/** The window's stream connection: paused while idle, resumed when the window needs it again. */
class ChatWindowConnection {
    val resumed: MutableState<Boolean> = mutableStateOf(true)
    var idleClosePending: Boolean = false

    fun resume() {
        resumed.value = true
    }

    // Guess: sent events wait in order for the stream to take them; the flag and the last value are passed on
    // unread (kind 27 gives false and null).
    val outgoing: MutableList<OutgoingEvent> = ArrayList()

    fun dispatch(event: OutgoingEvent, flag: Boolean, extra: Any?) {
        outgoing.add(event)
    }
}
