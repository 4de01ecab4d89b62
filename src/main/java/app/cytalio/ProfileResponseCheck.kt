/*
 * Merges a fetched profile response into the store as a suspend check, returning false without
 * merging when the policy is unusable or the name has changed.
 */
package app.cytalio

import app.auth3.CacheGenerationKey
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

class ProfileResponseCheck(
private val response: QbotProfileResponse,
private val context: QbotRepository,
private val expectedName: String,
private val account: CacheGenerationKey,
private val notify: Boolean,
) : suspend () -> Boolean {


    override suspend fun invoke(): Boolean {
                currentCoroutineContext().ensureActive()
                // The && order keeps mergeProfiles from running unless both earlier checks pass.
                return context.policy.isUsable() && context.api.nameProvider.invoke() == expectedName && context.profileStore.mergeProfiles(
                account.userId,
                expectedName,
                response,
                notify = notify,
            )
    }
}
