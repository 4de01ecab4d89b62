/*
 * Adapts single-argument UI callbacks (value events, focus, layout, sizes, conversation items,
 * drafts and dispose scopes) into one function object chosen by an integer code. invoke casts
 * param to the type its code expects, derives the value to forward and returns Unit, except the
 * dispose-scope codes, which return an OverlayDisposeCallback built around the callback.
 */
package app.chat.ui

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.IntSize
import app.chat.ConversationFileDraft
import app.chat.ConversationImageDraft
import app.chat.LambdaDispatcher2
import app.chat.MarkdownUtils
import app.events.ValueEvent
import app.model.ConversationThread
import app.model.Position
import app.model.RemoteEnvironment
import app.cytalio.OverlayDisposeCallback

// Each receiverCode adapts its argument in its own way and forwards it to the callback.
internal class ForwardingCallback(
    private val receiverCode: Int,
    private val callback: ((Any?) -> Any?)?,
) : (Any?) -> Any? {
    /**
     * A param of the wrong type throws ClassCastException; branches using !! throw on a null
     * callback, while those using ?.invoke skip the call.
     */
    override fun invoke(param: Any?): Any? {
        return when (receiverCode) {
            0 -> {
                callback?.invoke((param as ValueEvent).value)
                Unit
            }

            3 -> {
                callback!!((param as FocusState).isFocused)
                Unit
            }

            // Forwards the bottom edge in root pixels: a node at y 100 with height 40 gives 140.
            4 -> {
                val s = param as LayoutCoordinates
                callback!!(s.positionInRoot().y + s.size.height)
                Unit
            }

            // Forwards the vertical center instead: y 100 with height 40 gives 120.
            5 -> {
                val s = param as LayoutCoordinates
                callback!!(s.positionInRoot().y + s.size.height / 2f)
                Unit
            }

            6 -> {
                callback!!((param as IntSize).height)
                Unit
            }

            // Returns, rather than invokes, an OverlayDisposeCallback with selector 0; the scope
            // is only type-checked.
            7 -> {
                param as DisposableEffectScope
                OverlayDisposeCallback(0, callback)
            }

            8 -> {
                callback!!(param as RemoteEnvironment)
                Unit
            }

            10 -> {
                callback?.invoke(param as ConversationThread)
                Unit
            }

            11 -> {
                callback?.invoke(param as String)
                Unit
            }

            12 -> {
                callback?.invoke(param as ConversationThread)
                Unit
            }

            13 -> {
                callback?.invoke(param as ConversationThread)
                Unit
            }

            16 -> {
                callback!!(param as String)
                Unit
            }

            17 -> {
                callback!!(param as List<*>)
                Unit
            }

            18 -> {
                callback!!(param as List<*>)
                Unit
            }

            19 -> {
                callback!!(param as String)
                Unit
            }

            20 -> {
                callback!!((param as IntSize).height)
                Unit
            }

            21 -> {
                callback!!((param as LayoutCoordinates).boundsInRoot())
                Unit
            }

            22 -> {
                callback?.invoke(param as ConversationImageDraft)
                Unit
            }

            23 -> {
                callback?.invoke(param as ConversationImageDraft)
                Unit
            }

            24 -> {
                callback?.invoke(param as ConversationFileDraft)
                Unit
            }

            // The string only passes a type check; the callback receives false here and true for
            // code 26.
            25 -> {
                param as String
                callback!!(false)
                Unit
            }

            26 -> {
                param as String
                callback!!(true)
                Unit
            }

            else -> {
                // Every code not listed above, including 1, 2, 9, 14 and 15, lands here and builds
                // an OverlayDisposeCallback with selector 1.
                param as DisposableEffectScope
                OverlayDisposeCallback(1, callback)
            }
        }
    }
}
