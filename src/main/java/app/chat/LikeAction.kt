/*
 * Toggles like or dislike feedback on a timeline item's turn, after mapping the item's turnKey
 * through the controller's resolveTurnId.
 */
package app.chat
import app.model.VmTimelineItem

import app.session3.Reaction

class LikeAction(
    private val controller: SessionController,
    private val item: VmTimelineItem,
    private val kind: Int,
) : ActionCallback {

    override fun invoke(): Any {
        val conversationTurnId = item.turnKey
        // toggleFeedback receives the resolved id, not the raw turnKey.
        val resolvedTurnId = controller.resolveTurnId(conversationTurnId)
        // Kind 0 toggles LIKED; any other kind toggles DISLIKED.
        when (kind) {
            0 -> {
                controller.askUserController.toggleFeedback(
                    conversationTurnId = resolvedTurnId,
                    newReaction = Reaction.LIKED,
                )
            }
            else -> {
                controller.askUserController.toggleFeedback(
                    conversationTurnId = resolvedTurnId,
                    newReaction = Reaction.DISLIKED,
                )
            }
        }
        return Unit
    }
}
