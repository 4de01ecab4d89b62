package app.cytalio.support

import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.sp

import android.net.Uri
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import org.json.JSONException
import org.json.JSONTokener

/**
 * Shared helpers of the web screens and jobs: state resets, log-safe text and URL parts, script
 * results and popup navigations.
 */
object AppHelpers {
    /** Clears the state, marking the job or status it held as finished. */
    @JvmStatic
    fun <T> resetFlag(state: MutableState<T?>) {
        state.value = null
    }

    /**
     * At most max characters of the text for a log line, with "…" when cut; null gives "null".
     */
    @JvmStatic
    fun truncateSummary(text: CharSequence?, max: Int): String {
        if (text == null) return "null"
        return if (text.length <= max) text.toString() else text.subSequence(0, max).toString() + "…"
    }

    /**
     * A script result from evaluateJavascript is JSON; a script returning a string gives that
     * string quoted and escaped. Returns the decoded string; null or any other JSON throws.
     */
    @JvmStatic
    fun decodeJsonString(value: String?): String =
        JSONTokener(requireNotNull(value) { "No script result" }).nextValue() as? String
            ?: throw JSONException("Script result is not a string")

    /** The URL's scheme, or "" when it has none. */
    @JvmStatic
    fun scheme(url: String?): String = url?.let { Uri.parse(it).scheme }.orEmpty()

    /** The URL's host, or "" when it has none; path and query are left out of logs. */
    @JvmStatic
    fun host(url: String?): String = url?.let { Uri.parse(it).host }.orEmpty()

    /**
     * A popup window never loads pages itself: it stops, and the URL opens in the main web view
     * that created it.
     */
    @JvmStatic
    fun handleNewWindow(mainView: WebView, popupView: WebView, uri: Uri, tag: String?) {
        popupView.stopLoading()
        mainView.loadUrl(uri.toString())
    }

    /**
     * One of the bot's environments in its settings (ActionLambda's kind 0): the environment's name, in a heavier weight
     * when it is the default, dimmed while it is unavailable or turned off, with a check while it is [selected].
     */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun DeviceSettingsItem(environment: com.alnevio.mobile.features.qbot.QbotEnvironment, selected: Boolean) {
        val colors = app.ui.getThemeLocals()
        val usable = environment.available && environment.enabled
        androidx.compose.foundation.layout.Row(
            modifier = androidx.compose.ui.Modifier.testTag("qbot.settings.environment.${environment.id}"),
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        ) {
            androidx.compose.material3.Text(
                text = environment.name,
                color = if (usable) colors.textPrimary else colors.textSecondary,
                fontWeight = if (environment.isDefault) androidx.compose.ui.text.font.FontWeight.SemiBold else null,
                modifier = androidx.compose.ui.Modifier.weight(1f),
            )
            if (selected) {
                app.ui.drawGlyph(app.ui.IconGlyph.CheckLine, 20.sp, colors.accent, androidx.compose.ui.Modifier)
            }
        }
    }
}
