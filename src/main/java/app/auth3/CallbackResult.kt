package app.auth3

import android.net.Uri

/** What ends the wait for the SSO callback: the deep link that arrived, or the dismissed sign-in page. */
sealed interface CallbackResult

/** The sign-in page was dismissed before a callback arrived. */
object CallbackCancelled : CallbackResult

data class DeepLinkCallback(val uri: Uri) : CallbackResult
