/*
 * Supplies the item content for several lazy lists from one composable function object that
 * branches on a variant number: schedule cards, grouped entry rows, mixed session and run rows, or
 * plain session rows. Each constructor packs differently typed values into items, onAction and
 * three untyped capture slots. invoke casts those slots back according to the variant, so the
 * constructor that filled them must match the branch that reads them. Click and menu handlers are
 * wrapped in remember, keyed on the item and its callbacks, so they keep their identity across
 * recompositions until one of those keys changes.
 */
package app.cytalio

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.testTag
import kotlin.jvm.functions.Function2
import callbacks.TripleCallback
import com.alnevio.mobile.features.qbot.QbotSchedule
import components.EntryAction
import app.chat.DeviceGroup as EntryItem
import app.chat.DeviceScreens.DeviceRow as EntryRow
import components.ListEntry
import components.RunEntry
import components.RunEntryRow
import components.SessionEntry
import components.SessionEntryRow
import components.SessionRow
import components.sessionItemModifier
import handlers.BoundHandler
import java.time.Instant
import app.model.EnvironmentType as EntryStyle
import app.automation.AutomationRun as RunSummary
import app.model.ConversationThread as SessionSummary
import app.ui.qbot.ScheduleCard

// Item content for the lazy lists; the variant selects which list is rendered.
class BotListRenderer : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * The first constructor fixes this at 2 and the third at 3, so 0 and 1 come only from the
     * general constructor; any value other than 0, 1 or 2 takes the session-row branch.
     */
    val variant: Int
    val items: List<*>
    /**
     * Each branch casts this differently: it becomes the schedule click target, the group action,
     * or the session click handler.
     */
    val onAction: Function1<*, *>
    /**
     * A slot holding the wrong type for the chosen variant fails with a ClassCastException during
     * composition, not at construction.
     */
    val firstCapture: Any?
    val secondCapture: Any?
    val thirdCapture: Any?

    constructor(
        items: ArrayList<*>,
        onAction: Function1<*, *>,
        firstCapture: Function1<*, *>,
        secondCapture: Function1<*, *>,
        thirdCapture: Function1<*, *>,
    ) {
        // For variant 2, firstCapture is the session menu handler, secondCapture is the run click
        // and thirdCapture is the run menu.
        this.variant = 2
        this.items = items
        this.onAction = onAction
        this.firstCapture = firstCapture
        this.secondCapture = secondCapture
        this.thirdCapture = thirdCapture
    }

    /**
     * The caller chooses the variant. For 0, the slots hold the card style, the card strings and a
     * QbotController. For 1, they hold the entry style, the full entry list and the MutableState
     * that records the expanded entry.
     */
    constructor(
        items: List<*>,
        firstCapture: Any?,
        secondCapture: Any?,
        thirdCapture: Any?,
        onAction: Function1<*, *>,
        variant: Int,
    ) {
        this.variant = variant
        this.items = items
        this.firstCapture = firstCapture
        this.secondCapture = secondCapture
        this.thirdCapture = thirdCapture
        this.onAction = onAction
    }

    /**
     * Fills the slots in the order the session-row branch reads them: now into first, selectedId
     * into second and the session event handler into third.
     */
    constructor(
        items: List<*>,
        now: Instant,
        onAction: Function1<*, *>,
        selectedId: String?,
        onSessionEvent: Function2<*, *, *>,
    ) {
        this.variant = 3
        this.items = items
        this.firstCapture = now
        this.onAction = onAction
        this.secondCapture = selectedId
        this.thirdCapture = onSessionEvent
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        when (variant) {
            0 -> {
                val controller = thirdCapture as QbotController
                    val schedule = items[index] as QbotSchedule
                    val style = firstCapture as ScheduleCardStyle
                    val strings = secondCapture as ScheduleCardStrings
                    val callback = onAction
                    // A different schedule arriving at the same index changes the key and rebuilds
                    // the callback.
                    val onClick = remember(controller, schedule, callback) {
                        TripleCallback(controller, schedule, callback, 3)
                    }
                    ScheduleCard(schedule, style, strings, onClick as () -> Unit)
            }
            1 -> {
                val expandedState = thirdCapture as MutableState<Any?>
                val entries = secondCapture as List<*>
                    val entry = items[index] as EntryItem
                    val style = firstCapture as EntryStyle
                    // The first and last flags compare the entry by equality against the separate
                    // entries list, not by index. For entries [a, b, c], row b gets false and
                    // false, and an entry that is not in that list gets neither flag.
                    val isFirst = entry == entries.firstOrNull()
                    val isLast = entry == entries.lastOrNull()
                    // A click stores this entry into expandedState, replacing any entry that was
                    // expanded before.
                    val onClick = remember(entry, expandedState) {
                        { expandedState.value = entry }
                    }
                    EntryRow(entry, style, isFirst, isLast, onClick as () -> Unit, onAction as (app.chat.NearbyGroup) -> Unit)
            }
            2 -> {
                val onRunMenu = thirdCapture as Function1<*, *>
                val onRunClick = secondCapture as Function1<*, *>
                val onSessionMenu = firstCapture as Function1<*, *>
                    val entry = items[index] as ListEntry
                    if (entry is SessionEntry) {
                        val session: SessionSummary = entry.session
                        val callback = onAction
                        // Each session row remembers two separate handlers, one for the row click
                        // and one for its menu, each keyed on its own callback and the entry.
                        val onClick = remember(callback, entry) { EntryAction(callback, entry, 0) }
                        val onMenu = remember(onSessionMenu, entry) { EntryAction(onSessionMenu, entry, 1) }
                        SessionEntryRow(session, onClick as () -> Unit, onMenu as () -> Unit)
                    } else {
                        // ListEntry is matched as session or run only; any other subtype throws.
                        if (entry !is RunEntry) {
                            throw NoWhenBranchMatchedException()
                        }
                        val run: RunSummary = entry.run
                        // Run rows take their click and menu handlers from the capture slots
                        // rather than from onAction.
                        val onClick = remember(onRunClick, entry) { EntryAction(onRunClick, entry, 2) }
                        val onMenu = remember(onRunMenu, entry) { EntryAction(onRunMenu, entry, 3) }
                        RunEntryRow(run, onClick as () -> Unit, onMenu as () -> Unit)
                    }
            }
            else -> {
                val onSessionEvent = thirdCapture as Function2<*, *, *>
                    val session = items[index] as SessionSummary
                    val now = firstCapture as Instant
                    val callback = onAction
                    val onClick = remember(callback, session) {
                        { (callback as (SessionSummary) -> Unit)(session) }
                    }
                    // A session is selected only when its id equals the captured selectedId.
                    val selected = (secondCapture as String?) == session.id
                    val onEvent = remember(onSessionEvent, session) {
                        BoundHandler(onSessionEvent, 8, session)
                    }
                    // The test tag joins a fixed prefix with the session id; a session "abc" is
                    // tagged "automation.session.abc".
                    SessionRow(
                        session, false, now, onClick as () -> Unit, selected, onEvent as Function1<*, *>,
                        sessionItemModifier(scope).testTag("automation.session." + session.id), false,
                    )
            }
        }
    }
}
