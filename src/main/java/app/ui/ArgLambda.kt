/*
 * Holds two one-argument actions in one function object. Kind 2 configures navigation options from
 * a launch mode, and kind 1 runs a captured action from a keyboard action scope, but only when
 * flag is set.
 */
package app.ui

import android.view.View
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.navigation.NavOptionsBuilder
import app.chat.ChatViewModel
import app.model.EnvironmentType
import app.model.DeliveredArtifactFile
import app.model.RemoteEnvironment
import app.navigation.LaunchMode
import app.navigation.NavigationController
import app.cytalio.QbotItemState
import app.session3.PagingWindowController
import app.telemetry.TechnicalAttributes
import kotlin.jvm.internal.Ref

// Shared one-argument function object; caseIndex selects the behaviour that runs.
class ArgLambda(
    val captured: Any?,
    val flag: Boolean,
    val caseIndex: Int,
) : (Any?) -> Any? {

    constructor(flag: Boolean, captured: Any?, caseIndex: Int) : this(captured, flag, caseIndex)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        return when (caseIndex) {
            2 -> {
                val target = captured as LaunchMode
                val builder = arg as NavOptionsBuilder
                // Only SINGLE_TASK with flag set pops up to destination id 0 inclusive.
                // SINGLE_TASK without flag just launches single-top, and any other launch mode
                // leaves the builder untouched.
                if (target == LaunchMode.SINGLE_TASK && flag) {
                    builder.popUpTo(0) { inclusive = true }
                }
                if (target == LaunchMode.SINGLE_TOP || target == LaunchMode.SINGLE_TASK) {
                    builder.launchSingleTop = true
                }
                Unit
            }
            1 -> {
                val action = captured as () -> Any?
                arg as KeyboardActionScope
                // The scope argument is only type-checked and never used.
                if (flag) action.invoke()
                Unit
            }
            else -> throw IllegalStateException("ArgLambda: no kind ${caseIndex}") // the other kinds wait on classes no built file holds; they stand in ArgLambda_uncalled.kt
        }
    }
}
