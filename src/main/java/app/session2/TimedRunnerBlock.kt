package app.session2

import app.timing.TimedRunner

/**
 * TimeoutWaitCoroutine's block (written from that caller, no file holds it): the plan label of the runner's account,
 * DelayCallback's first variant over the feedback metadata service.
 */
internal class TimedRunnerBlock(private val runner: TimedRunner, @Suppress("UNUSED_PARAMETER") unused: Any?) : suspend () -> Any? {
    override suspend fun invoke(): Any? = DelayCallback(runner as app.sync.Delayer, 0).invoke()
}
