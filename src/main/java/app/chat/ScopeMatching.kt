package app.chat

import app.model.ConversationThread
import app.model.SessionScope

/**
 * Whether a thread belongs in a list of [scope]: every thread without a filter, the default
 * environment's threads for the default scope. A scope the model does not spell out filters
 * nothing.
 */
fun matchesScope(thread: ConversationThread, scope: SessionScope): Boolean = when (scope) {
    SessionScope.None -> true
    SessionScope.Default -> thread.isDefaultEnvironment
    else -> true
}

@JvmName("threadMatchesScope")
fun ConversationThread.matchesScope(scope: SessionScope): Boolean = matchesScope(this, scope)
