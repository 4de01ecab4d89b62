package model

/**
 * Written from app.chat.ComposerLambda's retry panel: the state of the request the
 * panel retries; an active one is in a phase, and while that phase is [SendingPhase] the panel's buttons wait.
 */
interface RequestState

/** A request under way, in its current [phase]. */
class ActiveRequestState(private val phase: Any) : RequestState {
    fun phase(): Any = phase
}

/** The phase in which the request is being sent. */
object SendingPhase

/** What a retry acts on: the request of [requestId]. */
data class RetryTarget(val requestId: String)
