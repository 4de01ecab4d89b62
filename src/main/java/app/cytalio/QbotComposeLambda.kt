package app.cytalio

import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import app.chat.ChatDisposeResult
import app.chat.ChatViewModel
import app.chat.IdeConfig
import app.chat.ItemSource
import app.chat.MermaidWebClient
import app.chat.TaskListUi
import app.chat.UiConstants
import app.bridge.CleanupAction
import app.model.ScopeStateOverride
import app.model.SessionScope
import app.model.SessionSort
import app.ui.QbotUiLambda
import app.ui.screens.ComposableBlock
import app.chat.ui.LifecycleObserverAdapter
import app.voice.text.BridgeWebView
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * Each branch reads first, second and third as different types. The secondary constructors put
 * their arguments into the slots the chosen branch casts them from.
 */
class QbotComposeLambda(
    val enabled: Boolean,
    val second: Any?,
    val first: Any?,
    val third: Any?,
    val branch: Int,
) : (Any?) -> Any? {

    constructor(drawable: Drawable, enabled: Boolean, onFinished: MutableState<*>, onStart: MutableState<*>) :
        this(enabled, onFinished, drawable, onStart, 1)

    constructor(second: Any?, first: Any?, enabled: Boolean, third: Any?, branch: Int) :
        this(enabled, second, first, third, branch)

    constructor(enabled: Boolean, first: Any?, third: Any?, state: MutableState<*>, branch: Int) :
        this(enabled, state, first, third, branch)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        when (branch) {
            4 -> {
                val owner = first as LifecycleOwner
                val coroutineScope = third as CoroutineScope
                val state = second as MutableState<Any?>
                // When disabled, no observer is registered and a no-op dispose result is returned.
                return if (!enabled) {
                    ChatDisposeResult(2)
                } else {
                    val observer = LifecycleObserverAdapter(coroutineScope, 2, state)
                    owner.lifecycle.addObserver(observer)
                    CleanupAction(owner, 23, observer)
                }
            }
            7 -> {
                val onClick = first as (() -> Unit)?
                val text = third as String
                val showDialog = second as MutableState<Boolean>
                if (enabled) {
                    when {
                        // A given onClick takes precedence. The dialog opens only when there is no
                        // callback, and only depending on the text.
                        onClick != null -> onClick.invoke()
                        !text.isBlank() -> {
                            showDialog.value = true
                        }
                    }
                }
                return Unit
            }
        }
        return Unit
    }
}
