/*
 * Exposes the explicit-turn-terminal check as a reusable function object.
 */
package app.session3

import app.model.Message2

private object ExplicitTurnTerminalRef : (Message2) -> Boolean {
    override fun invoke(message: Message2): Boolean {
        return TurnMessageFactory.isExplicitTurnTerminal(message)
    }
}
