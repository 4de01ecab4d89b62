package app.cytalio

import app.chat.SessionController
import app.session.SessionRef

/** Submits [value] while [sessionId] is still the active session; true when the submission succeeds. */
fun submitOnActiveSession(
    controller: SessionController,
    sessionId: String,
    ref: SessionRef,
    value: String
): suspend () -> Boolean = {
    controller.isReady() &&
        controller.state.activeId() == sessionId &&
        controller.api.submit(ref.id, sessionId, value)
}

/** Submits [value] while [sessionId] is still the active session; true when the submission is refused. */
fun submitRefusedOnActiveSession(
    controller: SessionController,
    sessionId: String,
    ref: SessionRef,
    value: String
): suspend () -> Boolean = {
    controller.isReady() &&
        controller.state.activeId() == sessionId &&
        !controller.api.submit(ref.id, sessionId, value)
}
