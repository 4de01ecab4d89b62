/*
 * Packs three unrelated lambdas into one function object whose constructor fixes kind and target.
 * Kind 0 writes a semantics state description, kind 1 restyles the hosting window's bars and
 * returns a StatusBarStyler built from the earlier values, and kind 2 adds one lazy-list item.
 * invoke casts target and its argument to the types its kind expects, so an argument of the wrong
 * type throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.cytalio

import android.app.Activity
import android.view.View
import app.chat.ComposableLambdas
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambdaImpl
import app.chat.StatusBarStyler
import androidx.core.view.WindowInsetsControllerCompat
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.stateDescription


class ComposeBlock : (Any?) -> Any? {
    /**
     * Selects the branch in invoke: 0 for text, 1 for a view, 2 for a modifier, set only by which
     * constructor ran.
     */
    val kind: Int
    val target: Any
    val first: Boolean
    val second: Boolean

    constructor(view: View, first: Boolean, second: Boolean) {
        kind = 1
        target = view
        this.first = first
        this.second = second
    }

    constructor(text: String, first: Boolean, second: Boolean) {
        kind = 0
        this.first = first
        this.second = second
        target = text
    }

    constructor(first: Boolean, modifier: Modifier, second: Boolean) {
        kind = 2
        this.first = first
        target = modifier
        this.second = second
    }

    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                val text = target as String
                val receiver = p1 as SemanticsPropertyReceiver
                // With both flags false the receiver is left untouched.
                if (first || second) {
                    receiver.stateDescription = text
                }
                Unit
            }
            1 -> {
                val view = target as View
                val context = view.context
                // A context that is not an Activity gives a null window, so nothing changes and
                // StatusBarStyler gets nulls for everything but second.
                val activity = context as? Activity
                val window = activity?.window
                val controller = if (window != null) WindowInsetsControllerCompat(window, view) else null
                // Current bar appearance and colours, restored when the effect is disposed.
                val lightStatusBars = if (controller != null) controller.isAppearanceLightNavigationBars else null
                val lightNavigationBars = if (controller != null) controller.isAppearanceLightStatusBars else null
                val statusBarColor = window?.statusBarColor
                val navigationBarColor = window?.navigationBarColor
                // first sets the navigation-bar light flag; when second is true, both bar colours
                // get one fixed value and the status-bar light flag is cleared.
                if (window != null) {
                    controller?.isAppearanceLightNavigationBars = first
                    if (second) {
                        window.statusBarColor = -16777216
                        window.navigationBarColor = -16777216
                        controller?.isAppearanceLightStatusBars = false
                    }
                }
                StatusBarStyler(
                    second,
                    window,
                    statusBarColor,
                    navigationBarColor,
                    lightNavigationBars,
                    controller,
                    lightStatusBars,
                )
            }
            else -> {
                val modifier = target as Modifier
                val scope = p1 as LazyListScope
                // Key and content type are the same constant string, and lazy-list keys must be
                // unique, so this block may add its item to a given list only once.
                scope.item(
                    "alnevio_history_import_guidance",
                    "alnevio_history_import_guidance",
                    ComposableLambdaImpl(-1715569586, true, ComposableLambdas(2, modifier, first, second)) as @Composable LazyItemScope.() -> Unit,
                )
                Unit
            }
        }
}
