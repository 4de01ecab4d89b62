package app.credentials

import app.feedback.ApiClient
import app.session2.ProductCatalogContinuation
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The access token the API client sends, with the generation (epoch) of the session it belongs to;
 * a token written for an older generation is refused. [ref] holds the current snapshot; the auth
 * bootstrap swaps the refresh callback into it with compare-and-set.
 */
class CredentialStore(refresh: (suspend (Long) -> String)? = null) {
    data class Snapshot(val epoch: Long, val accessToken: String, val refresh: (suspend (Long) -> String)?) {
        val token: String get() = accessToken

        /** This snapshot with [credentialRefresh] as its refresh; it must answer the refreshed token. */
        fun copy(credentialRefresh: suspend (Long) -> Any?): Snapshot =
            copy(refresh = { epoch -> credentialRefresh(epoch) as String })
    }

    val ref = AtomicReference(Snapshot(0L, "", refresh))

    fun snapshot(): Snapshot = ref.get()

    fun isCurrent(epoch: Long, token: String): Boolean = ref.get().let { it.epoch == epoch && it.accessToken == token }

    /** Applies [update] only while the store is still on [generation]; the generation itself never changes here. */
    fun updateIfGeneration(generation: Long, update: (Snapshot) -> Snapshot): Boolean {
        while (true) {
            val current = ref.get()
            if (current.epoch != generation) return false
            if (ref.compareAndSet(current, update(current).copy(epoch = generation))) return true
        }
    }

    /** Starts a new generation without a token; the refresh callback stays. */
    fun resetGeneration() {
        ref.updateAndGet { Snapshot(it.epoch + 1, "", it.refresh) }
    }

    // The catalog read ProductCatalogContinuation resumes.
    /**
     * The catalog read through [client] (a GET of /api/v1/remote/environments, the stand-in's nearest list: no file
     * shows the catalog's own address), its body handed to [continuation]. A resumed frame passes no client: the
     * body it was resumed with is its answer.
     */
    fun fetchCatalog(flags: Int, continuation: Continuation<Any?>, client: ApiClient?): Any? {
        val api = client ?: return (continuation as ProductCatalogContinuation).result
        return suspend { api.executeRequest("/api/v1/remote/environments").body }.startCoroutineUninterceptedOrReturn(continuation)
    }
}
