/*
 * A no-argument action whose behaviour is fixed by the constructor that built it. The kind 0
 * action clears the session cache's pending entries and moves the destination to Model. The kind 1
 * action compares the new conversation tail snapshot with the cursor's stored anchor to pick a
 * marker kind, counting into the cursor's startIndex or endIndex. A surviving marker calls
 * scrollTo(0, 0) on the list; highlighted ones also run the stored send lambda and may stop a
 * stream.
 */
package app.chat
import app.session3.CursorState
import app.chat.AttachmentStateChecker.notifyCompletion
import app.chat.AttachmentStateChecker.updateDestinationState
import androidx.compose.ui.focus.FocusManager as ModifierHolder
import androidx.compose.ui.platform.SoftwareKeyboardController as ComposerFocus
import app.session3.ConversationListTailSnapshot
import app.session3.WindowPositioner

import androidx.compose.runtime.MutableState
import app.session3.MessageKind

/**
 * Fields are typed Any and cast back in invoke according to kind, so each field holds only the
 * type its own constructor gave it.
 */
private class ComposerMessageAction : () -> Unit {
    private val kind: Int
    private val enabledState: Any
    private val hasOwnSender: Boolean
    private val composer: SessionController
    private val sendAction: Any
    private val messageList: Any
    private val currentMessage: Any
    private val listState: Any
    private val cardState: Any

    /**
     * Builds the kind 1 action, which reacts to changes in the conversation tail.
     */
    constructor(
        messageList: CursorState,
        currentMessage: ConversationListTailSnapshot,
        enabledState: MutableState<Boolean>,
        listState: LazyKeyProvider,
        hasOwnSender: Boolean,
        cardState: WindowPositioner,
        composer: SessionController,
        tag: String,
        sendAction: MutableState<Any?>,
    ) {
        kind = 1
        this.messageList = messageList
        this.currentMessage = currentMessage
        this.enabledState = enabledState
        this.listState = listState
        this.hasOwnSender = hasOwnSender
        this.cardState = cardState
        this.composer = composer
        this.sendAction = sendAction
    }

    /**
     * Builds the kind 0 action. Here enabledState holds a function returning Boolean, not a
     * Boolean.
     */
    constructor(
        hasOwnSender: Boolean,
        composer: SessionController,
        enabledState: MutableState<Any?>,
        listState: ModifierHolder,
        cardState: ComposerFocus,
        sendAction: MutableState<Any?>,
        messageList: MutableState<Any?>,
        currentMessage: MutableState<Any?>,
    ) {
        kind = 0
        this.hasOwnSender = hasOwnSender
        this.composer = composer
        this.enabledState = enabledState
        this.listState = listState
        this.cardState = cardState
        this.sendAction = sendAction
        this.messageList = messageList
        this.currentMessage = currentMessage
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                val chatSession = composer.cacheMap
                val holder = listState as ModifierHolder
                val focus = cardState as ComposerFocus
                val messages = messageList as MutableState<Any?>
                val current = currentMessage as MutableState<Any?>
                val send = sendAction as MutableState<Any?>
                // Acts only when three things hold: an own sender, the predicate returning true,
                // and a non-empty pending list.
                if (hasOwnSender) {
                    if ((enabledState as MutableState<() -> Boolean>).value.invoke()) {
                        if (chatSession.pendingEntries().isNotEmpty()) {
                            // Runs in this order: completion is notified with the focus manager
                            // and keyboard controller, pending entries are cleared, then the
                            // destination becomes Model.
                            notifyCompletion(holder, focus)
                            chatSession.clearPending()
                            updateDestinationState(send, messages, current, PlusSheetDestination.Model, null)
                        }
                    }
                }
            }

            else -> {
                val cursor = messageList as CursorState
                val tail = currentMessage as ConversationListTailSnapshot
                val list = listState as LazyKeyProvider
                // Read once before any writes, so setting enabledState to true later in this call
                // does not change this call's decision.
                val booleanValue = (enabledState as MutableState<Boolean>).value
                val atEnd = list.isAtEnd()
                // The old anchor is kept before the tail replaces it. The replacement happens on
                // every call, even when no marker results.
                val previous = cursor.anchor
                cursor.anchor = tail
                // Decide which kind of tail change, if any, should move the list
                val nextMarker: MessageKind? = run {
                    // A changed accepted send count wins over every other check: it bumps
                    // startIndex and yields OwnMessage without consulting atEnd.
                    val ownResult = if (previous != null) {
                        if (previous.acceptedComposerSendCount != tail.acceptedComposerSendCount) {
                            cursor.startIndex++
                            MessageKind.OwnMessage
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    if (ownResult != null) return@run ownResult
                    // There is no marker when the previous anchor, its newestKey, or the new
                    // newestKey is missing.
                    if (previous != null && previous.newestKey != null) {
                        val newestKey = tail.newestKey
                        if (newestKey != null) {
                            val sameTail = previous.newestKey == newestKey
                            val hadInlineCard = previous.hidesComposer
                            val kind: MessageKind
                            // A card that now hides the composer, when the previous snapshot did
                            // not, yields InlineCard.
                            if (!hadInlineCard && tail.hidesComposer) {
                                kind = MessageKind.InlineCard
                            } else {
                                val ownSender = hasOwnSender
                                if (!sameTail && ownSender) {
                                    kind = MessageKind.OwnMessage
                                } else {
                                    // With enabledState false, a tail change from another sender,
                                    // changed bottom rows and finished streaming all yield no
                                    // marker.
                                    if (booleanValue) {
                                        // booleanValue is already true here, so this branch is
                                        // taken exactly when the newest key changed.
                                        if (!sameTail && (booleanValue || ownSender)) {
                                            kind = MessageKind.NewTail
                                        } else if (previous.bottomKeys != tail.bottomKeys) {
                                            kind = MessageKind.BottomRows
                                        } else {
                                            // StreamingFinished requires the previous snapshot to
                                            // be streaming and the new one not; every other
                                            // streaming pair yields no marker.
                                            if (!previous.isStreaming || tail.isStreaming) {
                                                return@run null
                                            }
                                            kind = MessageKind.StreamingFinished
                                        }
                                    } else {
                                        return@run null
                                    }
                                }
                            }
                            // For example, atEnd true with a non-highlighted kind bumps endIndex
                            // and returns null, so no scroll follows.
                            if (!atEnd || kind.highlighted) {
                                cursor.startIndex++
                            } else {
                                cursor.endIndex++
                                return@run null
                            }
                            return@run kind
                        }
                    }
                    null
                }
                if (nextMarker != null) {
                    // Nothing is scrolled or sent while the WindowPositioner reports active.
                    if (!(cardState as WindowPositioner).isActive()) {
                        // Only highlighted markers run the stored send lambda, force enabledState
                        // to true, and stop a stream when the worker is active and streaming.
                        if (nextMarker.highlighted) {
                            (sendAction as MutableState<Any?>).value.let { (it as () -> Unit).invoke() }
                            (enabledState as MutableState<Boolean>).value = true
                            if (composer.hasActiveWorker() && composer.isStreaming()) {
                                composer.stopStream()
                            }
                        }
                        list.scrollTo(0, 0)
                    }
                }
            }
        }
    }
}
