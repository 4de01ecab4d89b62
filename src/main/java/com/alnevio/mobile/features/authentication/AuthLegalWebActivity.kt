/*
 * Shows a web page for an http or https link passed in the launching intent, together with the
 * intent's title and open mode. onCreate trims the URL extra, accepts it only when its scheme is
 * http or https, and builds an AuthLegalWebLink from it. When no link can be built, it logs a
 * fixed reason and closes the activity. Otherwise it logs the mode, scheme and host and hands the
 * link to ComposeContentLambda.
 */
package com.alnevio.mobile.features.authentication

import app.auth2.ActivityInjector
import app.startup2.ReflectionAllowlistProvider
import dagger.hilt.internal.GeneratedComponentManager
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import app.auth2.AuthLegalWebLink
import app.auth2.AuthModeLookup
import app.auth2.ComposeContentLambda
import app.auth2.OpenMode
import app.feedback.UserAgentProvider
import app.diagnostics.AppLocalization
import app.diagnostics.AppLogger
import app.diagnostics.SettingsState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class AuthLegalWebActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    @JvmField
    var injected = false

    init {
        // Sets the @Inject fields from the app's graph once the activity has its context.
        addOnContextAvailableListener(ActivityInjector(this, 0))
    }

    override fun generatedComponent(): Any = ReflectionAllowlistProvider.of(this)
    @Inject lateinit var navigator: SettingsState
    @Inject lateinit var settingsStore: AppLocalization
    @Inject lateinit var repository: UserAgentProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // A missing extra and a URL padded with whitespace both end up as a trimmed, non-null
        // string, so the checks below never see null.
        val safeUrl = intent.getStringExtra("com.alnevio.mobile.auth_legal_web.URL")?.trim().orEmpty()
        // runCatching turns any parse failure into an empty scheme. The scheme is compared
        // exactly, so only the lowercase forms http and https are accepted.
        val safeScheme = safeUrl.runCatching { Uri.parse(safeUrl).scheme.orEmpty() }.getOrDefault("")
        // Any other scheme, such as mailto, file or a custom app scheme, takes the null branch and
        // closes the screen.
        val request = if (safeScheme == "http" || safeScheme == "https") {
            AuthLegalWebLink(
                url = safeUrl,
                title = intent.getStringExtra("com.alnevio.mobile.auth_legal_web.TITLE")?.trim().orEmpty(),
                mode = AuthModeLookup.fromValue(intent.getStringExtra("com.alnevio.mobile.auth_legal_web.MODE"))
            )
        } else {
            null
        }
        // The log carries only a fixed reason, never the rejected value. The return stops
        // setContent from running on an activity that is already finishing.
        if (request == null) {
            AppLogger.log("Alnevio.Auth", "Auth legal web ignored reason=invalid_or_missing_url")
            finish()
            return
        }
        // The host is parsed again from the accepted URL. A parse failure or a URL without a host
        // logs an empty host.
        val safeHost = request.url.runCatching { Uri.parse(this).host.orEmpty() }.getOrDefault("")
        // Only the mode, scheme, host and a title-present flag are logged, not the full URL or the
        // title text.
        AppLogger.log(
            "Alnevio.Auth",
            "Auth legal web opened mode=${request.mode.value} scheme=$safeScheme host=$safeHost has_title=${request.title.isNotBlank()}"
        )

        setContent {
            ComposeContentLambda(
                activity = this,
                showTopBar = request.mode == OpenMode.CarrierProtocol,
                request = request,
                safeHost = safeHost
            )
        }
    }

    companion object {
        private const val defaultMode = 0
    }
}
