package app.liveactivity

import app.model.TaskActivityEnvelope

/** Holds the decision type the controller reaches for each incoming event. */
object LiveActivityStateMachine {
    /** What to do with one event, given the stored activity. */
    sealed interface Decision
}

/** Drop the event, for [reason]. */
data class IgnoredByStateMachine(val reason: IgnoredReason) : LiveActivityStateMachine.Decision

/** Show the START or UPDATE [envelope] and store [newState]. */
data class RenderTransition(val envelope: TaskActivityEnvelope, val newState: StoredActivityState) : LiveActivityStateMachine.Decision

/** Clear what is shown for the END [envelope] and store the tombstone [newState]. */
data class EndTransition(val envelope: TaskActivityEnvelope, val newState: StoredActivityState) : LiveActivityStateMachine.Decision
