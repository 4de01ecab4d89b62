/*
 * Adapts a one-argument callback to a shared mutable state, picked by caseIndex. Most cases store
 * the cast argument into the state. Cases 2, 3 and the default instead treat the state's value as
 * a function and call it. Every case returns Unit except case 3, which returns the Float that the
 * stored function gives back.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bridge

import android.content.res.Configuration

import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.geometry.Offset
import androidx.compose.foundation.text.selection.Selection

class LoginUiState(
    val state: MutableState<Any?>?,
    val caseIndex: Int,
) : kotlin.jvm.internal.Lambda<Any?>(1), (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? = when (caseIndex) {
        0 -> {
            // Stores a copy of the configuration, so later changes to the incoming object do not
            // reach the state.
            val configuration = Configuration(o as Configuration)
            val localConfiguration = LocalConfiguration
            state!!.value = configuration
            Unit
        }
        1 -> {
            state!!.value = o as Selection
            Unit
        }
        2 -> {
            val fl = (o as Number).toFloat()
            (state!!.value as (Float) -> Any?)(fl)
            Unit
        }
        3 -> {
            val fl = (o as Number).toFloat()
            (state!!.value as (Float) -> Any?)(fl) as Float
        }
        4 -> {
            val l = o as Selection
            // Stores the end anchor when the handles are crossed and the start anchor otherwise.
            state!!.value = if (l.handlesCrossed) l.end else l.start
            Unit
        }
        5 -> {
            val list = o as List<*>
            // Case 5 is the only case that accepts a null state; it does nothing then instead of
            // throwing.
            if (state != null) {
                state.value = list
            }
            Unit
        }
        6 -> {
            state!!.value = o as TextLayoutResult
            Unit
        }
        else -> {
            // The value is unwrapped and rewrapped into a new androidx.compose.ui.geometry.Offset before the stored callback
            // gets it.
            val packed = (o as Offset).packedValue
            (state!!.value as (Offset) -> Any?)(Offset(packed))
            Unit
        }
    }
}
