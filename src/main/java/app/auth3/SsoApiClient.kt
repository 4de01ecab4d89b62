package app.auth3

import app.model.DeviceTokenCredentials
import app.model.ServiceAccessContext

/** The sign-in service's SSO calls (app.session2.SsoAuthClient makes them over HTTP). */
interface SsoApiClient {
    /** Asks which way the email's account signs in: password, SAML or OIDC. */
    suspend fun checkLoginType(email: String, serviceAccess: ServiceAccessContext): LoginTypeResult

    /** Starts an Aliyun RAM sign-in: the login page to open and the state its callback must carry. */
    suspend fun initAliyunRamLogin(clientId: String, redirectUri: String, codeChallenge: String): AliyunLoginUrlResult

    /** Trades the Aliyun RAM callback's code and state, with the PKCE verifier, for device tokens. */
    suspend fun exchangeAliyunRamHandoff(code: String, state: String, codeVerifier: String): DeviceTokenCredentials

    /** Trades an authorization code and its PKCE verifier for device tokens. */
    suspend fun exchangeAuthorizationCode(code: String, codeVerifier: String, serviceAccess: ServiceAccessContext): DeviceTokenCredentials

    /** Trades a Google ID token for device tokens. */
    suspend fun exchangeGoogleToken(idToken: String, channelCode: String?): DeviceTokenCredentials
}
