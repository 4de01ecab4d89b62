package app.feedback2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.activity.result.ActivityResultLauncher
import app.cytalio.Account
import app.cytalio.QbotConversationViewModel
import app.cytalio.QbotExchangeDestination
import app.cytalio.QbotWindow as FeedState
import app.cytalio.SnapshotStaleException as StaleStateException
import app.cytalio.navigate
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import android.os.SystemClock
import qbot.AutoScrollGate
import qbot.FeedScroller
import qbot.QueueController
import qbot.QueueRequest

// One class serves several callbacks; kind selects which one runs.
class DeferredFeedbackAction private constructor(
    val kind: Int,
    val index: Int,
    val target: Any?,
    val receiver: Any?,
    val payload: Any?,
) : () -> Any {

    /**
     * Kind 1 is fixed here; index is the option count used to clamp the selection.
     */
    constructor(
        index: Int,
        expanded: MutableState<Boolean>,
        selection: MutableState<Int>,
        selectedIndex: MutableIntState,
    ) : this(1, index, expanded, selection, selectedIndex)

    /**
     * The four secondary constructors differ only in parameter order, so each call site can pass
     * its values in its own order; all map to the same fields.
     */
    constructor(index: Int, receiver: Any?, payload: Any?, target: Any?, kind: Int) :
        this(kind, index, target, receiver, payload)

    constructor(receiver: Any?, index: Int, payload: Any?, target: Any?, kind: Int) :
        this(kind, index, target, receiver, payload)

    constructor(receiver: Any?, payload: Any?, index: Int, target: Any?, kind: Int) :
        this(kind, index, target, receiver, payload)

    constructor(receiver: Any?, payload: Any?, target: Any?, index: Int, kind: Int) :
        this(kind, index, target, receiver, payload)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        // Every branch casts its fields to the types its constructor call supplied, so a kind
        // paired with the wrong argument order fails with a ClassCastException here.
        when (kind) {
            0 -> {
                val viewModel = receiver as FeedbackViewModel
                val launcher = payload as ActivityResultLauncher<Any?>
                (target as MutableState<Boolean>).value = false
                viewModel.logImageSourceOptionSelected("photo_library")
                // A non-positive index launches nothing, though the sheet is still closed and the
                // source still set.
                if (index > 0) {
                    launcher.launch(index)
                }
            }
            // Back from DeferredFeedbackAction_uncalled.kt, the qbot exchange's open
            // (QbotExchangeCoroutine hands it to the exchange's bot lookup).
            5 -> {
                val viewModel = receiver as QbotConversationViewModel
                val conversation = payload as Account
                val card = target as QbotExchangeDestination
                if (viewModel.isResumed) {
                    val requestId = viewModel.generation
                    // Navigation runs only when index matches the view model's current exchange
                    // request and the conversation is the same object.
                    if (index == requestId && viewModel.connection === conversation) {
                        val opened = viewModel.router.navigate(
                            "qbot-exchange",
                            mapOf(
                                "botId" to card.botId,
                                "exchangeMessageId" to card.messageId,
                                "peerName" to card.name,
                            ),
                        )
                        if (!opened) {
                            viewModel.errorState.value = 2131887405
                        }
                        AppLogger.log(LogLevel.INFO, "Nimbus.Nav", "qbot_exchange event=navigate success=$opened", null)
                    }
                }
            }
            1 -> {
                val expanded = target as MutableState<Boolean>
                val selection = receiver as MutableState<*>
                val selectedIndex = payload as MutableIntState
                expanded.value = false
                // The stored selection is clamped into 0..index-1; an index of zero or less makes
                // coerceIn throw because the range is empty.
                selectedIndex.intValue = (selection.value as Number).toInt().coerceIn(0, index - 1)
            }
            // Back from DeferredFeedbackAction_uncalled.kt, built by nothing: a qbot page's
            // validateSnapshot check (a guess from its shape: QbotDispatchTask kind 2 checks a page the same way, the
            // window and its eviction count), FeedState being the view model's QbotWindow, the stale throw qbot's
            // SnapshotStaleException (names.tsv).
            9 -> {
                val currentState = receiver as () -> Any?
                val expected = payload as FeedState
                val currentIndex = target as () -> Any?
                if (currentState() !== expected || index != (currentIndex() as Number).toInt()) {
                    throw StaleStateException()
                }
            }
            // Back from DeferredFeedbackAction_uncalled.kt, built by nothing (no file constructs kinds 3
            // and 8): the qbot queue's current-request check and the feed's auto scroll, over the written
            // qbot.QueueController/QueueRequest, FeedScroller.isDragging/offsetForIndex and AutoScrollGate.
            3 -> {
                val controller = receiver as QueueController
                val request = payload as QueueRequest
                val action = target as () -> Any?
                if (controller.isCurrentRequest(index, request)) {
                    action()
                }
            }
            8 -> {
                val scroller = receiver as FeedScroller
                val gate = payload as AutoScrollGate
                val onScroll = target as (Float) -> Any?
                if (!scroller.isDragging.value && SystemClock.uptimeMillis() >= gate.resumeAtMillis) {
                    val current = scroller.offset.value
                    onScroll(scroller.offsetForIndex(index) + current)
                }
            }
            // Kinds 2, 4, 6, 7, 10 and the default are built by no file that is built: they wait in
            // DeferredFeedbackAction_uncalled.kt beside this file.
            else -> throw IllegalArgumentException("no kind " + kind)
        }
        // Every branch except the early returns of kind 6 returns Unit.
        return Unit
    }
}
