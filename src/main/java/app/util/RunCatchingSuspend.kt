package app.util

import app.bot.BotUtils.Companion.runSuspendCatching
import app.chat.ComposerSuspendLambda2

// Part sessions (sessA): the catching runner DeepLinkCallback hands its merged lambda to.
/** Runs [lambda]; a failure comes back as a failed Result, while cancellation still propagates. */
suspend fun runCatchingSuspend(lambda: ComposerSuspendLambda2): Result<Any?> = runSuspendCatching { lambda.invoke() }
