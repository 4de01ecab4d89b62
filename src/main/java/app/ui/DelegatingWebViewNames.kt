package app.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.chat.ui.AuthCallback
import app.diagnostics.AppLogger
import app.voice.text.AuthFlow
import com.alnevio.mobile.app.SSOWebViewActivity

/*
 * What DelegatingWebViewClient calls under other names: the auth popup's navigation hand-off, the SSO page's result and
 * external links, and two log lines.
 */

/** A navigation of the auth popup, handed to its flow (AuthFlow.postPopupUrl: once, before the deadline, not blank). */
internal fun AuthFlow.Companion.interceptNavigation(flow: AuthFlow, pending: AuthCallback, url: String?) =
    AuthFlow.postPopupUrl(flow, pending, url)

/** A line of the sign-in wire log. */
internal fun AppLogger.deepAuthWire(message: String) = debugAuthWire(message)

/** A detail line, logged at the lowest level. */
internal fun AppLogger.verbose(tag: String, message: String, throwable: Throwable?) = trace(tag, message, throwable)

/** The sign-in result (the OAuth callback or the app's deep link) handed to the waiting sign-in; the page closes. */
internal fun SSOWebViewActivity.Companion.forwardOAuthCallback(activity: SSOWebViewActivity, uri: Uri) {
    deepLinkCallback?.invoke(uri)
    activity.callbackDelivered = true
    activity.finish()
}

/** A link for another app or the browser (terms pages, DingTalk, AliLang), opened outside the sign-in page. */
internal fun SSOWebViewActivity.Companion.openExternalLink(activity: SSOWebViewActivity, uri: Uri) {
    try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    } catch (e: ActivityNotFoundException) {
        AppLogger.warn("Alnevio.Auth", "SSOWebView: no app opens ${uri.scheme} links", e)
    }
}
