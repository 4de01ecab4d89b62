package app.util

import app.bot.BotUtils.Companion.runSuspendCatching
import app.chat.ComposerSuspendLambda2

// The catching runner DeepLinkCallback hands its merged lambda to.
/** Runs [lambda]; a failure comes back as a failed Result, while cancellation still propagates. */
suspend fun runCatchingSuspend(lambda: ComposerSuspendLambda2): Result<Any?> = runSuspendCatching { lambda.invoke() }

// ResourceLoader hands it a ResumableSyncJob.
/** Runs [job] as [runCatchingSuspend] runs a merged lambda. */
suspend fun runCatchingSuspend(job: suspend () -> Any?): Result<Any?> = runSuspendCatching { job() }
