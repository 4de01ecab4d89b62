package app.cytalio

import app.session.SessionManager

/**
 * The account check a guarded action runs under (app.artifact's runIfAccountBlock, the one
 * caller): [config] is the QCS session manager, whose current account the action's account must still be.
 */
class SessionGuard(val config: SessionManager)
