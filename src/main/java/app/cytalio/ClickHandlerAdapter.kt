package app.cytalio

import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener

/**
 * The link listener `TaskListComposable`'s shortened prompt hangs on its expand/collapse link
 * (`ClickHandlerAdapter(1, onToggle)`, its one construction). A click on the link runs [callback]; a guess from that
 * caller: no other kind is built, so [kind] only tells the bag's uses apart.
 */
class ClickHandlerAdapter(private val kind: Int, private val callback: (() -> Any?)?) : LinkInteractionListener {
    override fun onClick(link: LinkAnnotation) {
        callback?.invoke()
    }
}
