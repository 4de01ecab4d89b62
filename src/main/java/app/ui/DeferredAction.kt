/*
 * Wraps one small UI step in a no-argument callable that holds two untyped values and a boolean,
 * and an integer kind selects what invoke does with them. It can set a login screen, read a bottom
 * inset, mark a pending flag once the lifecycle is resumed, clear composer focus, or switch
 * automation on or off. All three constructors fill the same four fields. Invoke returns Unit for
 * every kind except 9, which returns an inset or 0, and any other kind throws.
 */
package app.ui

import androidx.lifecycle.Lifecycle
import app.auth2.LoginScreen
import app.automation.AutomationDraft
import app.automation.AutomationViewModel
import app.chat.ConversationComposerHostState
import app.chat.FileItem
import app.chat.InputControl
import app.chat.TranscriptBottomInsets
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.navigation.NavigationController
import app.cytalio.BotListStore
import app.cytalio.QbotScheduleState
import app.cytalio.QbotScheduleViewModel
import app.cytalio.ReadResult
import com.alnevio.mobile.features.qbot.QbotBotListPage
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.animation.core.Animatable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.unit.Density
import app.chat.clearComposerFocus
import app.chat.ConversationAutomationTail

/** Runs one of several small UI callbacks, chosen by [kind]. */
class DeferredAction : () -> Any? {
    constructor(first: Any?, second: Any?, flag: Boolean, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.flag = flag
    }

    /**
     * The three constructors differ only in where the Boolean sits among the parameters, so a
     * caller may pass the flag first, second or third and still get identical fields.
     */
    constructor(first: Any?, flag: Boolean, second: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.flag = flag
        this.second = second
    }

    constructor(flag: Boolean, first: Any?, second: Any?, kind: Int) {
        this.kind = kind
        this.flag = flag
        this.first = first
        this.second = second
    }

    private val kind: Int
    private val flag: Boolean
    private val first: Any?
    private val second: Any?

    override fun invoke(): Any? {
        // Each branch casts first and second to the types that kind expects, so a mismatched pair
        // fails with ClassCastException only when invoked.
        return when (this.kind) {
            2 -> {
                val screen = first as LoginScreen
                val screenState = second as MutableState<Any?>
                // A true flag suppresses the write, leaving the current screen state untouched.
                if (!flag) {
                    screenState.value = screen
                }
                Unit
            }
            9 -> {
                val insets = first as WindowInsets
                val density = second as Density
                // A true flag reports no inset: for example an inset of 48 pixels still yields 0.
                if (!flag) insets.getBottom(density) else 0
            }
            11 -> {
                val lifecycleState = first as State<*>
                val pendingState = second as MutableState<Boolean>
                // Both conditions must hold: with flag true but the lifecycle only STARTED,
                // pendingState keeps its old value.
                if (flag && (lifecycleState.value as Lifecycle.State).isAtLeast(Lifecycle.State.RESUMED)) {
                    pendingState.value = true
                }
                Unit
            }
            8 -> {
                val focusManager = first as FocusManager
                val keyboardController = second as SoftwareKeyboardController
                if (flag) {
                    clearComposerFocus(focusManager, keyboardController)
                }
                Unit
            }
            // The flag is passed straight through as the active value, so one instance can either
            // enable or disable the given tail.
            14 -> {
                (first as AutomationViewModel).setActive(second as ConversationAutomationTail, flag)
                Unit
            }
            else -> throw IllegalStateException("DeferredAction: no kind ${this.kind}") // the other kinds wait on classes no built file holds; they stand in DeferredAction_uncalled.kt
        }
    }
}
