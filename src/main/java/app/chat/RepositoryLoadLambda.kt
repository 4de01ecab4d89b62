/*
 * Loads a thread by cache key from the account API and returns it with its status normalized.
 */
package app.chat

import app.account.AccountApi

internal class RepositoryLoadLambda(
    private val repository: AccountApi,
) {
    suspend fun invoke(cacheKey: String) =
        repository.loadThread(cacheKey).withNormalizedStatus()
}
