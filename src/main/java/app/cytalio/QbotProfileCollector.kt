/*
 * Returns a suspend block that opens the profile's source from the store inside the repository's
 * source-action wrapper.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotProfile
import kotlinx.coroutines.CoroutineScope

internal fun qbotProfileCollector(
    repository: QbotProfileRepository,
    store: ProfileRepository,
    profile: QbotProfile
): suspend CoroutineScope.() -> Any? = {
    repository.withSourceAction {
        repository.openSource(profile, store)
    }
}
