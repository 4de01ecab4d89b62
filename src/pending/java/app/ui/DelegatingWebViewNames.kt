package app.ui

import app.chat.ui.AuthCallback
import app.diagnostics.AppLogger
import app.voice.text.AuthFlow

/*
 * What DelegatingWebViewClient calls under other names: the auth popup's navigation hand-off and two log lines.
 */

/** A navigation of the auth popup, handed to its flow (AuthFlow.postPopupUrl: once, before the deadline, not blank). */
internal fun AuthFlow.Companion.interceptNavigation(flow: AuthFlow, pending: AuthCallback, url: String?) =
    AuthFlow.postPopupUrl(flow, pending, url)

/** A line of the sign-in wire log. */
internal fun AppLogger.deepAuthWire(message: String) = debugAuthWire(message)

/** A detail line, logged at the lowest level. */
internal fun AppLogger.verbose(tag: String, message: String, throwable: Throwable?) = trace(tag, message, throwable)
