/*
 * Holds a PKCE code verifier together with its code challenge.
 */
package app.diagnostics

internal data class PKCEPair(
    val codeVerifier: String,
    val codeChallenge: String,
)
