/*
 * Pairs an untyped pending value with the remote environment it belongs to.
 */
package app.chat

import app.model.RemoteEnvironment

internal data class NewTaskPendingResume(
    val value: Any?,
    val environment: RemoteEnvironment,
)
