package app.diagnostics

/** A PKCE code verifier and its S256 challenge (base64url, unpadded). */
data class PkcePair(val verifier: String, val challenge: String)
