package app.benefits

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The claim of one credit campaign by its code, as DispatchingFunctionReference id 10 runs it on the IO dispatcher:
 * [CreditCampaignApi.claim]'s result (a refused claim throws).
 */
internal class CreditClaimFetch(
    private val api: CreditCampaignApi,
    private val code: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = api.claim(code)
}
