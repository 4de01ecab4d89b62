package app.navigation

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

/**
 * One observer class serving three roles; kind picks the role and fixes how state, first, second
 * and third must be cast, so constructor argument order must match the casts below.
 */
class LifecycleCallback private constructor(
    // Selects which of the three observers this instance acts as.
    private val kind: Int,
    private val state: MutableState<*>,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : LifecycleEventObserver {
    constructor(
        keyboardWasVisible: Ref.BooleanRef,
        view: View,
        showKeyboard: MutableState<Boolean>,
        hasFocus: MutableState<Boolean>,
    ) : this(1, showKeyboard, keyboardWasVisible, view, hasFocus)

    @Suppress("UNCHECKED_CAST")
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        when (kind) {
            1 -> {
                val keyboardWasVisible = first as Ref.BooleanRef
                val view = second as View
                val hasFocus = third as MutableState<Boolean>
                val showKeyboard = state as MutableState<Boolean>
                when (event) {
                    Lifecycle.Event.ON_PAUSE -> {
                        showKeyboard.value = false
                        // Remember whether the keyboard was open so it can be restored on stop.
                        keyboardWasVisible.element =
                            hasFocus.value &&
                            ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.ime()) == true
                    }
                    Lifecycle.Event.ON_STOP -> {
                        // Restores the visibility captured on pause, so pause must run before stop
                        // for this to hold.
                        showKeyboard.value = keyboardWasVisible.element
                    }
                    else -> {}
                }
            }
        }
    }
}
