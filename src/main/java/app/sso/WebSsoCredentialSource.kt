package app.sso

import app.auth3.WebSsoCredential

/**
 * Where the web SSO flow gets the signed-in session's credential for a page (app.auth3.SsoStepContinuation resumes
 * [loadCredential] and keeps the credential across its suspension). Null while signed out.
 */
fun interface WebSsoCredentialSource {
    suspend fun loadCredential(targetUrl: String): WebSsoCredential?
}
