package app.ui3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import app.chat.VmItemPresentation
import app.cytalio.ItemSet
import app.cytalio.QbotController
import app.cytalio.QbotPanelState
import app.auth3.QbotItemStates
import app.model.VmTimelineItem
import com.alnevio.mobile.features.qbot.QbotExchangeAnchor
import com.alnevio.mobile.features.qbot.QbotItem

// The R8-merged name: the screen contents' Function2 form (kinds 1-3 constructed as below; kind 0's constructor and
// every kind's body wait in MarkReadJobBody_uncalled.kt) and, as voice3's ActionTask (kind 18, the camera step) reads
// it (app.voice4.MarkReadJobBody, names.tsv), the body the step is for, with whether it was handled already (voice,
// Written from that one call, a guess; its one flag is the class's flag).
/**
 * Composable content shared by several screens; [kind] selects what is drawn:
 * 0 the chat message list, 1 the qbot content with its dismiss action,
 * 2 a qbot item row, 3 an item card.
 */
class MarkReadJobBody : Function2<Composer, Int, Unit> {
    /**
     * The constructor used fixes kind, and invoke casts first through sixth according to it. Each
     * constructor's slot assignments must stay in step with its branch below, or composition fails
     * with a ClassCastException.
     */
    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?
    val sixth: Any?
    val flag: Boolean

    /**
     * Kind 1: content receives the remembered close action. visible is kept in flag and is one of
     * the keys for that action.
     */
    constructor(
        content: ComposableLambda,
        visible: Boolean,
        openState: MutableState<Any?>,
        controller: QbotController,
        onDismiss: Function0<*>,
        primaryState: MutableState<Any?>,
        secondaryState: MutableState<Any?>
    ) {
        kind = 1
        first = content
        flag = visible
        second = openState
        third = controller
        fourth = onDismiss
        fifth = primaryState
        sixth = secondaryState
    }

    /**
     * Kind 3: callback may be null, in which case the item card gets neither a primary nor a
     * secondary handler.
     */
    internal constructor(
        presentation: VmItemPresentation,
        timelineItem: VmTimelineItem,
        callback: Function1<*, *>?,
        itemSet: ItemSet,
        primaryAction: Function1<*, *>,
        secondaryAction: Function1<*, *>,
        selectable: Boolean
    ) {
        kind = 3
        first = presentation
        third = timelineItem
        fourth = callback
        fifth = itemSet
        sixth = primaryAction
        second = secondaryAction
        flag = selectable
    }

    /**
     * Kind 2: alignEnd is kept in flag and decides both the row alignment and which argument gets
     * the 32f.
     */
    constructor(
        alignEnd: Boolean,
        item: QbotItem,
        onClick: Function0<*>,
        itemStates: QbotItemStates,
        panelState: QbotPanelState,
        onAnchor: Function1<*, *>,
        anchor: QbotExchangeAnchor
    ) {
        kind = 2
        flag = alignEnd
        first = item
        third = onClick
        fourth = itemStates
        fifth = panelState
        sixth = onAnchor
        second = anchor
    }

    /** Whether the step was handled already (the camera flow then skips it). */
    fun isHandled(): Boolean = flag

    override fun invoke(composer: Composer, changed: Int) {
        throw IllegalStateException("MarkReadJobBody: no kind $kind") // every kind's body waits on classes no built file holds; they stand in MarkReadJobBody_uncalled.kt
    }
}
