/*
 * Packs a kind code and three stored values into one three-argument function that Compose can call
 * as a content lambda taking a scope, a Composer and a changed-flags int. invoke switches on kind:
 * kind 11 draws a pull-to-refresh indicator in a BoxScope, and any other kind throws
 * IllegalStateException. For kind 11, target is the PullToRefreshState, data is a MutableState
 * whose value is read as the refreshing flag, and enabled is passed through. All four fields are
 * vals set by one of four constructors. An instance therefore renders the same inputs on each
 * call, apart from the state value it reads.
 */
package app.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import app.automation.AutomationDraft
import app.automation.AutomationPlan
import app.automation.AutomationSource2
import app.automation.AutomationTask
import app.chat.ManagedModel
import app.chat.ModelManagementState
import app.chat.SectionData
import app.chat.SectionState
import app.chat.StateSetter
import app.chat.StatusTaskListActions
import app.ui.drawGlyph
import app.ui.IconGlyph
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxScope
import app.layout.RowLayout
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import app.menu.MenuAction
import androidx.compose.ui.Modifier
import app.cytalio.QbotScheduleState
import app.cytalio.QbotScheduleViewModel
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.TextStyle
import app.units.TextUnits
import kotlin.reflect.KFunction
import app.chat.UiConstants
import androidx.compose.material3.pulltorefresh.PullToRefreshState

/**
 * Screen content callbacks. The fields are kind, enabled, target and data.
 */
class ScreenContent : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Chooses the branch of invoke; target and data have no fixed type and are cast inside that
     * branch, so a wrong pairing fails with ClassCastException when invoked, not when constructed.
     */
    val kind: Int
    val target: Any?
    val data: Any?
    val enabled: Boolean

    /**
     * The first three constructors store the same four values and differ only in parameter order,
     * so a caller can pass its arguments in whichever of these orders it holds them.
     */
    constructor(target: Any?, data: Any?, enabled: Boolean, kind: Int) {
        this.kind = kind
        this.target = target
        this.data = data
        this.enabled = enabled
    }

    constructor(target: Any?, enabled: Boolean, data: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.enabled = enabled
        this.data = data
    }

    constructor(enabled: Boolean, target: Any?, data: Any?, kind: Int) {
        this.kind = kind
        this.enabled = enabled
        this.target = target
        this.data = data
    }

    /**
     * Fixes kind at 3 and keeps enabled, the target function and the MutableState as data.
     */
    constructor(
        unusedFlag: Boolean,
        unusedAction: Function0<*>,
        enabled: Boolean,
        target: Function0<*>,
        data: MutableState<*>,
    ) {
        this.kind = 3
        this.enabled = enabled
        this.target = target
        this.data = data
    }

    /**
     * Compose calls this as a content lambda: forwarded is the receiver scope, arg1 the Composer
     * and arg2 the changed bit mask; the result is always Unit.
     */
    override fun invoke(forwarded: Any?, arg1: Any?, arg2: Any?): Any? {
        when (kind) {
            11 -> {
                val box = forwarded as BoxScope
                val valueComposer = arg1 as Composer
                var changedFlags = (arg2 as Number).toInt()
                // Bits 1 to 3 hold what the caller knows about the scope; if none is known, the
                // scope is compared here and 4 (changed) or 2 (same) is set. Example: flags 0 with
                // an unchanged box become 2.
                if ((changedFlags and 6) == 0) {
                    changedFlags = changedFlags or if (valueComposer.changed(box)) 4 else 2
                }
                // The body is skipped only when the scope is the same (2), bit 4 is set, bit 0 is
                // clear and the composer allows skipping; e.g. incoming 16 with an unchanged box
                // becomes 18 and skips, while incoming 0 becomes 2 and runs.
                if ((changedFlags and 0x13) == 18 && valueComposer.skipping) {
                    valueComposer.skipToGroupEnd()
                } else {
                    // A null MutableState value shows no refresh in progress; the cast accepts Boolean?.
                    restart(valueComposer, 0) { with(UiConstants) { box.showRefreshIndicator(
                        target as PullToRefreshState, (data as MutableState<*>).value as Boolean? == true, enabled,
                    ) } }
                }
            }
            else -> throw IllegalStateException("ScreenContent: no kind $kind") // kinds 0 to 10, 12 and the default wait on classes no built file holds; they stand in ScreenContent_uncalled.kt
        }
        return Unit
    }
}
