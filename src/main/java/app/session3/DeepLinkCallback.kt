/*
 * Builds a ComposerSuspendLambda2 from the literal 5, the api and the key, and returns what
 * runCatchingSuspend yields for it.
 */
package app.session3

import app.account.SecondaryApi
import app.chat.ComposerSuspendLambda2
import app.util.runCatchingSuspend

internal class DeepLinkCallback(
    private val api: SecondaryApi,
    private val key: String,
) {
    suspend fun invokeSuspend(): Result<Any?> {
        val lambda = ComposerSuspendLambda2(5, api, key)
        return runCatchingSuspend(lambda)
    }
}
