package app.session2

import app.telemetry.SpanTracker
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Marks a coroutine that sends the message [messageId], so a send nested inside it is not recorded a second time.
 */
internal class SessionContextElement(val messageId: String) : AbstractCoroutineContextElement(SessionContextElement) {
    companion object Key : CoroutineContext.Key<SessionContextElement>
}

/**
 * Runs [block] under [tracker]'s span: the span succeeds with the block's result and fails with its error, which is
 * rethrown. Without a tracker the block just runs.
 */
internal suspend fun <T> withSpan(tracker: SpanTracker?, block: suspend () -> T): T {
    val result = try {
        block()
    } catch (throwable: Throwable) {
        tracker?.failWithError(throwable)
        throw throwable
    }
    tracker?.succeed()
    return result
}
