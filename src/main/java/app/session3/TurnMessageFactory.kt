package app.session3

import app.model.Message2
import app.model.isTerminalMessage

/** The turn rules over the stream's message model ([Message2]) that the session's frames call by this name. */
internal object TurnMessageFactory {
    /**
     * A message that itself ends its turn: a result, a system interrupt, a turn failure or an assistant reply that
     * stopped at end_turn (the rule `Message2.isTerminalMessage` states), not a turn closed only by an idle status.
     */
    fun isExplicitTurnTerminal(message: Message2): Boolean = message.isTerminalMessage()
}
