package app.chat

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import java.util.concurrent.atomic.AtomicBoolean
import androidx.compose.runtime.MutableIntState

/**
 * Draws the labelled capture button; all state is passed in so the icon can be rebuilt whenever
 * any of it changes.
 */
class VisibilityContent(
    private val label: String,
    private val expanded: MutableState<Boolean>,
    private val loading: MutableState<Boolean>,
    private val visible: MutableState<Any?>,
    private val enterSpec: MutableIntState,
    private val exitTrigger: MutableState<Any?>,
    private val enterTransition: a0.d_2,
    private val exitTransition: a0.n_2,
    private val hoverState: AtomicBoolean,
    private val focusState: MutableState<Any?>,
    private val pressState: MutableState<Any?>,
    private val duration: Int,
) {
    @Composable
    fun render(visibilityScope: AnimatedVisibilityScope) {
        // Focus is requested only while expanded and not loading, so a loading button never takes
        // focus.
        val focusRequester = expanded.value && !loading.value
        LabeledIconButton(
            label = label,
            icon = remember(
                expanded,
                loading,
                visible,
                enterSpec,
                exitTrigger,
                enterTransition,
                exitTransition,
                hoverState,
                focusState,
                pressState,
                duration
            ) {
                CameraCaptureAction(
                    expanded = expanded,
                    loading = loading,
                    visible = visible,
                    enterSpec = enterSpec,
                    exitTrigger = exitTrigger,
                    enterTransition = enterTransition,
                    exitTransition = exitTransition,
                    hoverState = hoverState,
                    duration = duration,
                    focusState = focusState,
                    pressState = pressState
                )
            },
            focusRequester = focusRequester,
            textColor = CompositionLocals.secondaryLocal
        )
    }
}
