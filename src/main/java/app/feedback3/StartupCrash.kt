/*
 * Pairs a startup attempt with how it ended, when, and an optional status.
 */
package app.feedback3

internal data class StartupCrash(val attempt: StartupAttempt, val exit: RuntimeKind, val time: Long, val status: Int?)
