package app.session2

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred


internal class ServiceAwaitCoroutine(private val source: Deferred<Any?>) {
    suspend fun await(): Any? {
        // Throws ClassCastException if the source is not an CompletableDeferred.
        return (source as CompletableDeferred<Any?>).await()
    }
}
