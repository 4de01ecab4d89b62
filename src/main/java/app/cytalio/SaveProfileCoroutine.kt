/*
 * Returns the profile already carried by the given response, with the block run inside
 * withValidSession for the repository's lease.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotControlProfile
import com.alnevio.mobile.features.qbot.QbotProfileResponse

internal class SaveProfileCoroutine(
    private val profileRepo: QbotProfileRepository2,
    private val response: QbotProfileResponse
) {
    suspend fun run(): QbotControlProfile {
        return profileRepo.sessionStore.withValidSession(profileRepo.lease) { accessToken ->
            response.profile
        }
    }
}
