package app.chat

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * What the composer page's lifecycle effect (LifecycleEffect) hands back: on disposal the
 * page's observer leaves [owner]'s lifecycle and the page is left as its observer leaves it on ON_STOP
 * (ChatScreenKt.leaveComposerPage: the recording reset, pending preparation cancelled, focus and keyboard let go),
 * with the same held state, in the observer's order.
 */
internal class ComposerDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleObserver,
    private val recorder: RecordingStateMachine,
    private val session: SessionController,
    private val preparer: AttachmentPreparer,
    private val box: ValueBox,
    private val host: Any?,
    private val first: MutableState<*>,
    private val second: MutableState<*>,
    private val third: MutableState<*>,
    private val fourth: MutableState<*>,
    private val fifth: MutableState<*>,
    private val sixth: MutableState<*>,
    private val seventh: MutableState<*>,
    private val eighth: MutableState<*>,
    private val focusManager: FocusManager?,
    private val keyboard: SoftwareKeyboardController?,
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
        leaveComposerPage(
            recorder, session, preparer, box, host, first, second, third, fourth, fifth, sixth, seventh, eighth,
            focusManager, keyboard, 131072,
        )
    }
}
