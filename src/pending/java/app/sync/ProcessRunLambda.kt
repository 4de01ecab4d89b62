package app.sync

import app.bridge.CallbackRouter
import app.frame.FrameCallback
import app.frame.frameClockOf
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Declared as returning Nothing, so invoke can only end by throwing or suspending forever.
 */
private class ProcessRunLambda(private val host: ProcessHost, private val task: WebPage) : suspend (CoroutineScope) -> Nothing {
    override suspend operator fun invoke(scope: CoroutineScope): Nothing {
        // Suspend until the frame clock of the current context runs the callback once.
        frameClockOf(coroutineContext).awaitFrame(FrameCallback(0, SkipFrame))

        val router = CallbackRouter(3, task)
        host.dispatch(router)
        // Required by the Nothing return type: control never continues past dispatch.
        throw IllegalStateFailure()
    }
}
