package app.auth3

import app.core2.TaggedWrapper
import javax.inject.Provider

/*
 * What the web SSO authenticator reads from the auth session store (TaggedWrapper kind 19 over the
 * graph's AuthSessionManager provider) and from the web session cache.
 */

/** The auth session store the wrapper holds. */
@Suppress("UNCHECKED_CAST")
internal val TaggedWrapper.store: Provider<AuthSessionManager>
    get() = delegate as Provider<AuthSessionManager>

/**
 * The web SSO credential of the signed-in session: its owner (the account and the website origin
 * its service access resolves), its device token, and a check that runs a block only while that
 * same session is current. Null while signed out. [targetUrl] is the page that needs it; the caller
 * checks that its domain is the owner's.
 */
@Suppress("UNUSED_PARAMETER")
internal fun TaggedWrapper.credentialsFor(targetUrl: String): WebSsoCredential? {
    val sessions = store.get()
    val key = sessions.getSessionSnapshot() ?: return null
    val session = sessions.currentSession?.takeIf { it.user.id == key.userId } ?: return null
    val owner = WebSsoOwner(session.user.id, session.serviceAccess.resolveEndpoint(EndpointConfig.websiteUrl))
    return WebSsoCredential(owner, session.accessToken) { block ->
        (sessions.withValidSession(key, block) as? RequestSuccess<Boolean>)?.value == true
    }
}

/** The owner of the signed-in session's web SSO credential, null while signed out. */
internal fun TaggedWrapper.ownerFor(targetUrl: String): WebSsoOwner? = credentialsFor(targetUrl)?.owner

/**
 * Writes the fetched session [cookies] into the web view's cookie store and caches the web session
 * for [credentials]' owner, unless the cache was cleared since [key] was taken.
 */
internal suspend fun WebSsoSessionManager.storeWebSession(
    credentials: WebSsoCredential,
    cookies: List<WebSsoCookie>,
    targetUrl: String,
    key: WebSsoRequestKey,
): Boolean = isSessionLinked(credentials.owner, cookies, targetUrl, key.cacheGeneration)

/**
 * Makes the linked cookies durable for the web view (main thread) and answers whether the session
 * of [key] still covers [targetUrl].
 */
internal fun WebSsoSessionManager.applyCookies(key: WebSsoRequestKey, targetUrl: String): Boolean {
    if (generation.get() != key.cacheGeneration) return false
    cookieStore.flush()
    return hasValidSessionFor(key.owner, targetUrl)
}
