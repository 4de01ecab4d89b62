/*
 * Wraps a composable slot so that an integer fixed at construction picks its layout each time the
 * object is invoked. The slot can be composed directly, inside a padded centred box, inside a
 * spaced row, behind a one-off fade-in, or under an adjusted text style.
 */
package app.navigation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Hosts the [content] slot in the layout picked by [kind]. */

class ContentLambda(private val content: ComposableLambda, private val kind: Int) {
    @Composable
    operator fun invoke() {
        // Kinds 0, 1, 5, 6 and 7 add no layout of their own. They differ only in the flags value
        // handed to the slot.
        when (kind) {
            0 -> content(currentComposer, 0)
            1 -> content(currentComposer, 6)
            2 -> { // full-width box with horizontal padding, content centred
                Box(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    content(currentComposer, 0)
                }
            }
            3 -> Row( // padded row, items spaced and vertically centred
                modifier = Modifier.padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The row's scope is passed as the receiver, so the slot can use row-only
                // modifiers such as weight.
                content(this, currentComposer, 6)
            }
            4 -> {
                // starts hidden and fades in on first composition
                val visibleState = remember {
                    // A current state of false with a target of true makes AnimatedVisibility run
                    // the enter fade. Remember keeps this state across recompositions, so the 150
                    // ms fade plays once and not on every recomposition.
                    MutableTransitionState(false).apply { targetState = true }
                }
                AnimatedVisibility(visibleState = visibleState, enter = fadeIn(tween(150))) {
                    content(currentComposer, 0)
                }
            }
            5 -> content(currentComposer, 0)
            6 -> {
                content(currentComposer, 6)
            }
            7 -> content(currentComposer, 0)
            else -> ProvideTextStyle(
                LocalTextStyle.current.copy(
                    letterSpacing = 0.sp,
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                )
            ) {
                // Any kind outside 0 to 7 ends up here. The slot inherits the surrounding text
                // style with letter spacing zeroed and font padding turned off.
                content(currentComposer, 0)
            }
        }
    }
}
