/*
 * Wraps QbotRepository.loadProfile for a fixed key as a suspend function value, ignoring the
 * scope.
 */
package app.cytalio

import kotlinx.coroutines.CoroutineScope

class SuspendFetch(private val service: QbotRepository, private val key: String) : suspend (CoroutineScope) -> Any? { override suspend fun invoke(scope: CoroutineScope): Any? = service.loadProfile(key) }
