package app.auth3

import android.net.Uri

/** Forwards a received callback [Uri] to the SSO login manager. */
internal class UriCallback(
    private val handler: SsoLoginManager,
    private val kind: Int
) : Function1<Uri, Unit> {
    override fun invoke(uri: Uri) {
        // Both branches make the same call, so every kind forwards the URI identically.
        when (kind) {
            0 -> handler.handleDeepLinkCallback(uri)
            else -> handler.handleDeepLinkCallback(uri)
        }
    }
}
