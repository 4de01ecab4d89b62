/*
 * Runs one of several suspend blocks picked by caseId, reading its inputs from arg1 and arg2 by
 * cast. Case 13 requests the remote-control status and returns its enabled flag. Case 14 runs a
 * supplied block against a session DAO and wraps the result in StoreResult. Case 28 deletes
 * settings with a callback, case 2 sets a WebView cookie, and case 25 updates a profile.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutine

import android.webkit.CookieManager
import android.webkit.ValueCallback
import app.feedback.ApiClient as RemoteApiClient
import app.cytalio.QbotSettingsRepository as QbotRefresher
import app.cytalio.QbotProfileCommand
import app.cytalio.QbotProfileRepository
import app.session2.RemoteControlStatusDecoder
import app.repository.RemoteControlStatusRequest
import app.repository.StoreResult
import app.storage.SessionDao
import com.alnevio.mobile.data.local.AlnevioDatabase
import com.alnevio.mobile.data.repositories.AlnevioRemoteControlStatusResponse
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Suspend blocks shared by several repositories, services and view models.
 * [caseId] selects the block; [arg1] and [arg2] are the values it captures.
 */
class QbotSuspendLambda(
    val arg1: Any?,
    val arg2: Any?,
    val caseId: Int,
) : suspend () -> Any? {

    /**
     * This form leaves arg1 null, so case 13 takes its client from arg2 through the arg2 ?: arg1
     * fallback.
     */
    constructor(arg2: Any?, caseId: Int) : this(null, arg2, caseId)

    /**
     * Casts happen only when invoked, so a caseId paired with the wrong argument types fails here
     * with ClassCastException, not at construction.
     */
    override suspend fun invoke(): Any? = when (caseId) {
        13 -> {
            val client = (arg2 ?: arg1) as RemoteApiClient
            val url = client.buildRequestUrl("/api/v1/remote/alnevio/remote-control/status", emptyMap())
            val response = client.requestWithRetry(
                "/api/v1/remote/alnevio/remote-control/status",
                true,
                true,
                RemoteControlStatusRequest(client, url, null),
            )
            // The response body is decoded in client.config's coroutine context.
            val status: AlnevioRemoteControlStatusResponse =
                withContext(client.config, RemoteControlStatusDecoder(client, response.body, null))
            status.enabled
        }
        14 -> {
            val block = arg1 as suspend (SessionDao) -> Any?
            val dao = (arg2 as AlnevioDatabase).sessionDao()
            StoreResult(block(dao))
        }
        28 -> {
            (arg1 as QbotRefresher).deleteSettings { (arg2 as () -> Unit)() }
            Unit
        }
        2 -> {
            val url = arg1 as String
            val cookie = arg2 as String
            // Suspends until CookieManager's callback reports whether the cookie was stored, then
            // returns that Boolean.
            suspendCancellableCoroutine<Boolean> { continuation ->
                CookieManager.getInstance().setCookie(url, cookie, ValueCallback<Boolean> { continuation.resume(it) })
            }
        }
        25 -> (arg1 as QbotProfileRepository).updateProfile(arg2 as QbotProfileCommand)
        else -> Unit
    }
}
