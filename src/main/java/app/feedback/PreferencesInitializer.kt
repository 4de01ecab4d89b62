package app.feedback

import app.auth.model.LoginTelemetryHost
import app.auth3.AuthSessionManager
import app.auth3.EndpointConfig
import app.diagnostics.CacheStore
import app.session2.PreferenceEnumStore
import javax.inject.Provider
import kotlinx.coroutines.CompletableDeferred
import okio.Buffer

/**
 * One provider class for several small values; [rawValue] says which one [invoke] gives from [arg]:
 * - 10: the cache store's AEAD, from its lazily built secure store ([arg] a [CacheStore]);
 * - 15: the bytes buffered so far ([arg] an okio [Buffer]);
 * - 16: the signed-in state (SignedIn, signed out or unknown) of the auth session manager that
 *   [arg], a provider of it, gives;
 * - 18: marks the event stream open, completing the deferred [arg] waits on;
 * - 20: the session-source preferences that [arg], a PreferenceEnumStore, reads (the file LiveSessionPreferences writes);
 * - 22: the namespace of cached turn pages: the API base URL of the endpoint configuration;
 * - 24: the conversation route's initial user message was scrolled to: the flag is saved in the back stack entry's
 *   saved state ([arg] its SavedStateHandle), so the entry does not scroll there again;
 * - 29: the login journey's deadline passed ([arg] the telemetry host): the attempt is reported as
 *   expired and the journey stored again.
 */
class PreferencesInitializer<out T>(val rawValue: Int, val arg: Any?) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (rawValue) {
        10 -> (arg as CacheStore).`lazyStore$delegate`.value
        15 -> (arg as Buffer).readByteArray()
        16 -> (arg as Provider<AuthSessionManager>).get().combinedState.value
        18 -> (arg as CompletableDeferred<Unit>).complete(Unit).let { Unit }
        20 -> (arg as PreferenceEnumStore).context.getSharedPreferences("live_session_preferences", android.content.Context.MODE_PRIVATE)
        22 -> (arg as EndpointConfig).getApiBaseUrl()
        24 -> (arg as androidx.lifecycle.SavedStateHandle).set("initialMessageConsumed", true)
        29 -> {
            val host = arg as LoginTelemetryHost
            host.logEvents(host.journeyState.expireAttempt(host.clock()))
            host.persistJourney()
        }
        else -> throw IllegalArgumentException("PreferencesInitializer kind $rawValue")
    } as T
}
