package app.auth3

import android.app.Activity
import android.content.Intent
import com.alnevio.mobile.app.SSOWebViewActivity
import java.net.URLEncoder
import kotlin.coroutines.CoroutineContext

/**
 * Also the context key for SsoTelemetryElement, so coroutineContext[SsoWebViewIntents] returns
 * that element.
 */
object SsoWebViewIntents : CoroutineContext.Key<SsoTelemetryElement> {

    /**
     * Create an Intent for SSOWebViewActivity.
     *
     * @param activity    Activity context
     * @param url         WebView auto-load URL
     * @param externalUrl URL for the external browser
     * @param flags       default-argument mask; bit 0x20 drops [externalUrl]
     */
    fun createIntent(activity: Activity, url: String, externalUrl: String? = null, flags: Int = 0): Intent {
        // With bit 0x20 set the external browser URL is dropped even when one is passed.
        val deepLinkUrl: String? = if ((flags and 0x20) != 0) null else externalUrl
        return Intent(activity, SSOWebViewActivity::class.java).apply {
            putExtra("extra_url", url)
            // Explicit null casts pick the String overload of putExtra, so these extras are
            // present with null values.
            putExtra("extra_callback_url_prefix", null as String?)
            // Every intent built here asks the activity to clear earlier web state.
            putExtra("extra_clear_web_state", true)
            putExtra("extra_initial_title", null as String?)
            putExtra("extra_external_browser_url", deepLinkUrl)
        }
    }

    /**
     * Build the request header map.
     *
     * Header keys are returned as-is; values are URL-encoded.
     * Fixed keys: x-bx-version, x-appkey, x-pv, x-t.
     */
    fun buildSignedHeaders(
        timestamp: Long,
        signature: String,
        params: HashMap<String, String>
    ): Map<String, String> = buildMap {
        // Caller params go in first, so a param named like a fixed key is overwritten by the fixed
        // value below.
        params.forEach { (headerKey, value) -> put(headerKey, URLEncoder.encode(value, "UTF-8")) }
        put("x-bx-version", URLEncoder.encode(signature, "UTF-8"))
        put("x-appkey", "APP_KEY_PLACEHOLDER")
        put("x-pv", "6.3")
        // The timestamp is put in as is, without URL encoding.
        put("x-t", timestamp.toString())
    }

    /**
     * Build the request parameter map.
     *
     * Keys: appkey, bizId, env, api, data, useWua.
     * [data] is set to "<app key>&<timestamp>".
     */
    fun buildRequestParams(
        env: Int,
        timestamp: Long,
        api: String
    ): HashMap<String, Any> = hashMapOf(
        "appkey" to "APP_KEY_PLACEHOLDER",
        "bizId" to 21,
        "env" to env,
        "api" to api,
        "data" to "APP_KEY_PLACEHOLDER&$timestamp",
        "useWua" to false
    )
}
