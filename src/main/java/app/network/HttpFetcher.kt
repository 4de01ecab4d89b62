package app.network

import app.auth3.SessionStatusException
import app.auth3.WebSsoCookie
import app.auth3.WebSsoCredential
import app.feedback.ApiHttpClientFactory
import app.feedback.LinkSessionCall
import app.support.AppUtils

/** Fetches the website's session cookies for a signed-in account over the restricted auth client. */
class HttpFetcher(private val httpClient: ApiHttpClientFactory) {
    /**
     * Posts the device token to the owner's link-session endpoint and parses the session cookies it
     * sets; a status other than 2xx is a [SessionStatusException] with that status.
     */
    suspend fun fetchSsoCookies(credentials: WebSsoCredential): List<WebSsoCookie> {
        val endpoint = "${credentials.owner.dashboardOrigin.trimEnd('/')}/api/v1/auth/link-session"
        val response = LinkSessionCall(httpClient, endpoint, credentials.deviceToken).run()
        if (response.statusCode !in 200..299) throw SessionStatusException(response.statusCode)
        return AppUtils.parseSessionCookies(endpoint, response.setCookies, System.currentTimeMillis())
    }
}
