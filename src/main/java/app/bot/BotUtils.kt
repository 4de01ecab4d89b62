package app.bot

import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import app.feedback.UnexpectedStatusException
import app.auth3.ActionFailure
import app.auth3.AuthSessionManager
import app.auth3.AuthStateStore
import app.auth3.FailedResult
import app.auth3.PerformActionContinuation
import app.auth3.ReconcileRequired
import app.auth3.TaskAttentionCommand

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.webkit.WebSettings
import java.util.Locale
import java.util.concurrent.CancellationException
import androidx.navigation.NavArgumentBuilder

abstract class BotUtils {
    companion object {
        /**
         * Runs a live activity's attention action through [handler] (graph key 173). An expired request while signed in
         * means the activity shows a stale state, which the caller reconciles.
         */
        @JvmStatic
        suspend fun performAction(auth: AuthSessionManager, handler: Any?, command: TaskAttentionCommand): AuthStateStore {
            val result = (handler as PerformActionContinuation).registerTask(command)
            val expired = result == FailedResult(ActionFailure.ACTION_EXPIRED)
            return if (expired && auth.currentSession != null) ReconcileRequired else result
        }

        // Builds a named navigation argument through navigation's own builder, which infers the
        // type from the default value when none was set
        @JvmStatic
        fun createNavArgument(
            name: String,
            builder: NavArgumentBuilder.() -> Any?
        ): NamedNavArgument = navArgument(name) { builder() }

        // Darkens the web content to match the app theme, where the WebView supports it
        @JvmStatic
        fun setWebViewDarkMode(settings: WebSettings, isDarkMode: Boolean) {
            if (WebViewFeature.isFeatureSupported("ALGORITHMIC_DARKENING")) {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, isDarkMode)
            }
            if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
                // FORCE_DARK_ON turns forcing on and FORCE_DARK_OFF turns it off.
                @Suppress("DEPRECATION")
                WebSettingsCompat.setForceDark(settings, if (isDarkMode) WebSettingsCompat.FORCE_DARK_ON else WebSettingsCompat.FORCE_DARK_OFF)
            }
        }

        @JvmStatic
        fun <T> createSynchronizedLazy(initializer: () -> T): Lazy<T> = lazy(initializer)

        // An auth error is the server refusing the caller's credentials (401) or rights (403)
        @JvmStatic
        fun isAuthError(error: Exception): Boolean =
            error is UnexpectedStatusException && (error.code == 401 || error.code == 403)

        // The bot refused the input because it is paused (the server's "bot_paused" error)
        @JvmStatic
        fun isBotPausedError(error: Exception): Boolean =
            error is app.cytalio.QbotInputException && error.primaryText == "bot_paused".toQbotErrorCode()

        @JvmStatic
        fun String?.toQbotErrorCode(): String? = this?.lowercase(Locale.ROOT)?.let { "qbot_$it" }

        @JvmStatic
        suspend fun <T> runSuspendCatching(block: suspend () -> T): Result<T> {
            return try {
                Result.success(block())
            } catch (
                @Suppress("TooGenericExceptionCaught", "SwallowedException")
                e: Exception
            ) {
                // A cancellation must propagate rather than be wrapped, so the caller's coroutine
                // still stops; every other Exception becomes a failed Result, while Errors are not
                // caught at all.
                if (e is CancellationException) throw e
                Result.failure(e)
            }
        }

        @JvmStatic
        fun SpannableStringBuilder.replaceSpan(span: Any, spanStart: Int, spanEnd: Int) {
            // Only a span of the same class with exactly the same range and exclusive-exclusive
            // flags is removed. Overlapping spans, or spans with other flags, stay alongside the
            // new one.
            getSpans(spanStart, spanEnd, span::class.java).forEach {
                if (getSpanStart(it) == spanStart &&
                    getSpanEnd(it) == spanEnd &&
                    getSpanFlags(it) == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                ) {
                    removeSpan(it)
                }
            }
            setSpan(span, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        @JvmStatic
        fun containsInRanges(i: Int, ranges: Array<IntArray?>?): Boolean {
            // Negative indices never match. Each range is an inclusive [start, end] pair: 5
            // matches [3, 5]. Null or short entries are skipped, and extra elements after the
            // first two are ignored.
            return i >= 0 && ranges != null && ranges.isNotEmpty() && ranges.any { range ->
                range != null && range.size >= 2 && i >= range[0] && i <= range[1]
            }
        }

    }

}
