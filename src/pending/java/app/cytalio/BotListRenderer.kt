package app.cytalio

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.testTag
import kotlin.jvm.functions.Function2
import callbacks.TripleCallback
import com.alnevio.mobile.features.qbot.QbotSchedule
import components.EntryAction
import components.EntryItem
import app.chat.EntryRow
import components.ListEntry
import components.RunEntry
import components.RunEntryRow
import com.alnevio.mobile.data.local.SessionEntry
import components.SessionEntryRow
import components.SessionRow
import components.sessionItemModifier
import handlers.BoundHandler
import java.time.Instant
import kotlin.jvm.internal.Lambda
import models.EntryStyle
import models.RunSummary
import models.SessionSummary
import app.ui.qbot.ScheduleCard

// Item content for the lazy lists; the variant selects which list is rendered.
class BotListRenderer : Lambda<Unit>, Function4<LazyItemScope, Int, Composer, Int, Unit> {
    val variant: Int
    val items: List<*>
    val onAction: Function1<*, *>
    val firstCapture: Any?
    val secondCapture: Any?
    val thirdCapture: Any?

    constructor(
        items: ArrayList<*>,
        onAction: Function1<*, *>,
        firstCapture: Function1<*, *>,
        secondCapture: Function1<*, *>,
        thirdCapture: Function1<*, *>,
    ) : super(4) {
        this.variant = 2
        this.items = items
        this.onAction = onAction
        this.firstCapture = firstCapture
        this.secondCapture = secondCapture
        this.thirdCapture = thirdCapture
    }

    constructor(
        items: List<*>,
        firstCapture: Any?,
        secondCapture: Any?,
        thirdCapture: Any?,
        onAction: Function1<*, *>,
        variant: Int,
    ) : super(4) {
        this.variant = variant
        this.items = items
        this.firstCapture = firstCapture
        this.secondCapture = secondCapture
        this.thirdCapture = thirdCapture
        this.onAction = onAction
    }

    constructor(
        items: List<*>,
        now: Instant,
        onAction: Function1<*, *>,
        selectedId: String?,
        onSessionEvent: Function2<*, *, *>,
    ) : super(4) {
        this.variant = 3
        this.items = items
        this.firstCapture = now
        this.onAction = onAction
        this.secondCapture = selectedId
        this.thirdCapture = onSessionEvent
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Each branch reads the three captures under its own types, so a constructor must fill
        // them in the order its variant expects; a mismatch fails with a ClassCastException here.
        when (variant) {
            0 -> {
                val controller = thirdCapture as QbotController
                var dirty = changed
                // Bits 1-2 of changed carry the scope's stability and bits 4-5 the index's; zero
                // means unknown, so the composer is asked and 4 or 2 (32 or 16) is set.
                if ((changed and 6) == 0) {
                    dirty = (if (composer.changed(scope)) 4 else 2) or changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                // 0x93 masks the scope bit, the index bit and the force bit; 146 (0x92) means both
                // inputs are known unchanged, so the body is skipped.
                if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                    val schedule = items[index] as QbotSchedule
                    composer.startReplaceGroup(-1236207658)
                    val style = firstCapture as ScheduleCardStyle
                    val strings = secondCapture as ScheduleCardStrings
                    composer.startReplaceGroup(-594065662)
                    // The click lambda is rebuilt when the controller, the schedule or the
                    // callback changes, so a recycled slot never fires for a stale schedule.
                    val changedInputs = composer.changedInstance(controller) or composer.changed(schedule)
                    val callback = onAction
                    val invalid = changedInputs or composer.changed(callback)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        onClick = TripleCallback(controller, schedule, callback, 3)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    ScheduleCard(schedule, style, strings, onClick as () -> Unit, composer, 0)
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val expandedState = thirdCapture as MutableState<*>
                val entries = secondCapture as List<*>
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = (if (composer.changed(scope)) 4 else 2) or changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                    val entry = items[index] as EntryItem
                    composer.startReplaceGroup(1453088878)
                    val style = firstCapture as EntryStyle
                    // First and last are found by equality against entries, not by index, so two
                    // equal entries both count as first or last.
                    val isFirst = entry == entries.firstOrNull()
                    val isLast = entry == entries.lastOrNull()
                    composer.startReplaceGroup(-1754237409)
                    // The remembered click depends on both the entry and the expanded state, so it
                    // is recreated when either changes.
                    val invalid = composer.changedInstance(entry) or composer.changed(expandedState)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        onClick = Function2(entry, expandedState, false, 6)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    EntryRow(entry, style, isFirst, isLast, onClick as () -> Unit, onAction, composer, 0)
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val onRunMenu = thirdCapture as Function1<*, *>
                val onRunClick = secondCapture as Function1<*, *>
                val onSessionMenu = firstCapture as Function1<*, *>
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = (if (composer.changed(scope)) 4 else 2) or changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                    val entry = items[index] as ListEntry
                    composer.startReplaceGroup(-1857243320)
                    // Each entry type opens its own replace group with its own key, so switching
                    // an item between session and run does not reuse the other type's remembered
                    // lambdas.
                    if (entry is SessionEntry) {
                        composer.startReplaceGroup(2018300341)
                        val session: SessionSummary = entry.session
                        composer.startReplaceGroup(2018303262)
                        val callback = onAction
                        // The click and menu lambdas are cached in separate groups so each is
                        // invalidated only by its own callback or by the entry.
                        val clickInvalid = composer.changed(callback) or composer.changedInstance(entry)
                        var onClick = composer.rememberedValue()
                        if (clickInvalid || onClick === Composer.Empty) {
                            onClick = EntryAction(callback, entry, 0)
                            composer.updateRememberedValue(onClick)
                        }
                        composer.endReplaceGroup()
                        composer.startReplaceGroup(2018305402)
                        val menuInvalid = composer.changed(onSessionMenu) or composer.changedInstance(entry)
                        var onMenu = composer.rememberedValue()
                        if (menuInvalid || onMenu === Composer.Empty) {
                            onMenu = EntryAction(onSessionMenu, entry, 1)
                            composer.updateRememberedValue(onMenu)
                        }
                        composer.endReplaceGroup()
                        SessionEntryRow(session, onClick as () -> Unit, onMenu as () -> Unit, composer, 0)
                        composer.endReplaceGroup()
                    } else {
                        // ListEntry is matched as session or run only; any other subtype throws
                        // after closing its group, which keeps the group stack balanced.
                        if (entry !is RunEntry) {
                            composer.startReplaceGroup(2018298907)
                            composer.endReplaceGroup()
                            throw NoWhenBranchMatchedException()
                        }
                        composer.startReplaceGroup(2018308592)
                        val run: RunSummary = entry.run
                        composer.startReplaceGroup(2018311843)
                        val clickInvalid = composer.changed(onRunClick) or composer.changedInstance(entry)
                        var onClick = composer.rememberedValue()
                        if (clickInvalid || onClick === Composer.Empty) {
                            onClick = EntryAction(onRunClick, entry, 2)
                            composer.updateRememberedValue(onClick)
                        }
                        composer.endReplaceGroup()
                        composer.startReplaceGroup(2018314149)
                        val menuInvalid = composer.changed(onRunMenu) or composer.changedInstance(entry)
                        var onMenu = composer.rememberedValue()
                        if (menuInvalid || onMenu === Composer.Empty) {
                            onMenu = EntryAction(onRunMenu, entry, 3)
                            composer.updateRememberedValue(onMenu)
                        }
                        composer.endReplaceGroup()
                        RunEntryRow(run, onClick as () -> Unit, onMenu as () -> Unit, composer, 0)
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val onSessionEvent = thirdCapture as Function2<*, *, *>
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = (if (composer.changed(scope)) 4 else 2) or changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                    val session = items[index] as SessionSummary
                    composer.startReplaceGroup(1533118585)
                    val now = firstCapture as Instant
                    composer.startReplaceGroup(-89089955)
                    val callback = onAction
                    val clickInvalid = composer.changed(callback) or composer.changed(session)
                    var onClick = composer.rememberedValue()
                    if (clickInvalid || onClick === Composer.Empty) {
                        onClick = Function2(callback, session, false, 10)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    // A null selected id never matches a session id, so no row is selected.
                    val selected = (secondCapture as String?) == session.id
                    composer.startReplaceGroup(-89085539)
                    // The event handler binds the session so the row reports events without
                    // knowing its own identity; it is rebuilt when either the handler or the
                    // session changes.
                    val eventInvalid = composer.changed(onSessionEvent) or composer.changed(session)
                    var onEvent = composer.rememberedValue()
                    if (eventInvalid || onEvent === Composer.Empty) {
                        onEvent = BoundHandler(onSessionEvent, 8, session)
                        composer.updateRememberedValue(onEvent)
                    }
                    composer.endReplaceGroup()
                    SessionRow(
                        session, false, now, onClick as () -> Unit, selected, onEvent as Function1<*, *>,
                        sessionItemModifier(scope, composer).testTag("automation.session." + session.id), false,
                        composer, 0, 386,
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
