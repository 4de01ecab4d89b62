// A compiler-generated function reference that R8 merged from two: its live form binds Compose's internal
// BringIntoViewResponderNode (foundation's bring-into-view), its other form (the voice input's cancel) no file
// constructs. Moved out whole; foundation's own relocation does this work. Stays out of the build.
package app.voice4

import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.ui.layout.LayoutCoordinates
import app.chat.RecordingStateMachine
import app.chat.SessionController
import app.executor.MediaTypeParser

/** Function reference bound to the three arguments of either `cancel` or `localRect`. */
internal class CallableAdapter : kotlin.jvm.internal.i_2, () -> Any? {
    /**
     * Selects the target: 0 calls `cancel`, and any other value calls `localRect`.
     */
    private val arity: Int
    private val receiver: Any
    /**
     * Despite the name, this holds the second bound argument, not a method.
     */
    private val method: Any
    private val detail: Any

    /**
     * Binds `cancel`; the name and signature strings passed to the superclass describe the target
     * function and must stay in line with it.
     */
    constructor(
        recorder: RecordingStateMachine,
        coordinator: DictationController,
        controller: SessionController,
    ) : super(
        0,
        kotlin.jvm.internal.j::class.java,
        "cancel",
        "rememberVoiceSessionInput\$cancel(Lcom/alnevio/mobile/features/sessions/HoldToTalkSession;Lcom/alnevio/mobile/features/sessions/realtimevoice/VoiceSessionInputCoordinator;Lcom/alnevio/mobile/features/sessions/ConversationDetailViewModel;)V",
        0,
    ) {
        arity = 0
        receiver = recorder
        method = coordinator
        detail = controller
    }

    /**
     * Binds `localRect`, which returns a Rect; the argument order must match the signature string
     * above.
     */
    constructor(
        node: BringIntoViewResponderNode,
        coordinates: LayoutCoordinates,
        boundsProvider: A1.t_2,
    ) : super(
        0,
        kotlin.jvm.internal.j::class.java,
        "localRect",
        "bringIntoView\$localRect(Landroidx/compose/foundation/relocation/BringIntoViewResponderNode;Landroidx/compose/ui/layout/LayoutCoordinates;Lkotlin/jvm/functions/Function0;)Landroidx/compose/ui/geometry/Rect;",
        0,
    ) {
        arity = 1
        receiver = node
        method = coordinates
        detail = boundsProvider
    }

    /**
     * Every argument is cast back to the type its constructor took, so a field reassigned to
     * another type fails here with ClassCastException.
     */
    public override fun invoke(): Any? {
        return when (arity) {
            0 -> {
                // `cancel` returns nothing, so Unit is returned in its place.
                MediaTypeParser.cancel(receiver as RecordingStateMachine, method as DictationController, detail as SessionController)
                Unit
            }
            else -> {
                BringIntoViewResponderNode.c1(receiver as BringIntoViewResponderNode, method as LayoutCoordinates, detail as A1.t_2)
            }
        }
    }
}
