/*
 * A suspend function object that ignores its scope and returns the result of
 * repository.fetchProfile().
 */
package app.cytalio

import kotlinx.coroutines.CoroutineScope

class QbotSyncCoroutine2(val repository: QbotSettingsRepository) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return repository.fetchProfile()
    }
}
