package app.session3

import app.model.Message
import app.model.MessageRole
import app.model.Position

/**
 * A message that ends its turn: a result, a system interrupt, a turn failure, or an assistant
 * reply that stopped at end_turn (the rule `Message2.isTerminalMessage` applies to the other
 * message model).
 */
internal fun isTurnEnding(message: Message): Boolean =
    message.semanticType.equals("result", ignoreCase = true) ||
        message.semanticType.equals("system.interrupt", ignoreCase = true) ||
        message.turnFailure != null ||
        message.role == MessageRole.ASSISTANT && message.stopReason.equals("end_turn", ignoreCase = true)

/** The message's timeline position in the model's [Position] form, as [UserTurnMarker] keeps it. */
internal fun timelinePosition(message: Message): Position =
    Position(message.timelineOrder, message.sourceTimestamp, message.sequenceNumber)
