/*
 * Runs a TimedRunnerBlock for runner within millis through runWithin and returns its result.
 */
package app.session2

import app.timing.TimedRunner
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.timeoutWaitCoroutine(runner: TimedRunner, millis: Long): Any? = runner.runWithin(millis, TimedRunnerBlock(runner, null))
