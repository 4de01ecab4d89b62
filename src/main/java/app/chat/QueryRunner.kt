/*
 * Runs an AccountScopeCheckLambda for the query with the cleanup's artifact temp store on the IO
 * dispatcher and returns its result.
 */
package app.chat
import app.cache2.AccountScopeCheckLambda

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class QueryRunner(
    private val cleanup: AccountDeletionCleanup
) {
    suspend fun run(query: String): Any? = withContext(
        Dispatchers.IO,
        AccountScopeCheckLambda(query, cleanup.artifactTempStore, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?
    )
}
