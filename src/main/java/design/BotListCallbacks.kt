package design

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Kind 23 (the only one built, app/support/BotList.kt's hint close button): the node's description is [label]. */
class LabelSemantics(val label: String, val kind: Int) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = label
    }
}

/**
 * Kind 21 (the only one built): the home-return hint's draw step. It draws the hint, and on its first drawing
 * ([shown] still false) runs the latest onDisplayed callback in [scope].
 */
class ThreeArgCallback(val shown: AtomicBoolean, val scope: CoroutineScope, val latestOnDisplayed: State<Function0<*>?>, val kind: Int) :
    (ContentDrawScope) -> Unit {
    override fun invoke(drawScope: ContentDrawScope) {
        drawScope.drawContent()
        if (shown.compareAndSet(false, true)) {
            scope.launch { latestOnDisplayed.value?.invoke() }
        }
    }
}
