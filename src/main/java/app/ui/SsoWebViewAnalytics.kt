package app.ui

import app.auth3.SsoWebViewActionProvider
import app.diagnostics.DiagnosticLogger
import com.alnevio.mobile.app.SSOWebViewActivity

/** The SSO web view's diagnostic logger, looked up through the activity's entry point (the action provider's kind 2). */
internal val SSOWebViewActivity.analytics: DiagnosticLogger
    get() = SsoWebViewActionProvider(this, 2).invoke() as DiagnosticLogger
