/*
 * Turns an error notification's JSON summary, optionally overlaid by override JSON, into an
 * EditorVmErrorText that holds either literal text or a localization key. A Compose extension then
 * resolves that into a display string. Parsing tries each source in turn: a presentation renderer
 * for the language, then a key taken from the error code, then the numeric status, code or error
 * type. After that it uses the raw text or preview fields, and finally a generic 500 key. Any
 * exception while parsing yields null.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.diagnostics.getLocalizedOrKey
import app.model.TimelineSupport
import app.presentation.toNotificationRenderer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.util.Locale

object ErrorNotificationParser {

    /**
     * Matches the format placeholders "%s", "%@", "%1$s" and "%1$@", which resolveText strips from
     * one template.
     */
    val placeholderPattern = Regex("%(?:1\\$)?[s@]")

    private val jsonAdapter = TimelineSupport.lazyEventMapper

    @JvmStatic @JvmName("parseErrorSummary")
    internal fun parseErrorSummary(
        summaryJson: String,
        language: String,
        overrideJson: String?,
    ): EditorVmErrorText? {
        return try {
            // A summary that is not a JSON object returns null. An override that fails to parse or
            // is not an object falls back to the summary itself.
            val base = jsonAdapter.value.fromJson(summaryJson) as? Map<String, Any?> ?: return null
            val parsed = if (overrideJson != null) {
                runCatching { jsonAdapter.value.fromJson(overrideJson) }.getOrNull() as? Map<String, Any?> ?: base
            } else {
                base
            }
            // The override's presentation wins over the summary's. When a renderer produces a
            // message for the language, that message short-circuits every code-based rule below.
            val presentation =
                (parsed["presentation"] ?: base["presentation"]) as? Map<*, *>
            val rendered = presentation.toNotificationRenderer()?.messageFor(language)
            if (rendered != null) return EditorVmErrorText(text = rendered)

            // The code is read from the summary only, never from the override. A numeric code
            // becomes a string through parseErrorCode, so 408.0 becomes "408".
            val errorCode = (base["code"] as? String)?.trim() ?: parseErrorCode(base["code"])?.toString()
            val errorType = (base["error_type"] as? String)?.trim()?.lowercase(Locale.ROOT)
            var localizationKey = errorCode.toErrorMessageKey()?.localizationKey

            val explicitKey = when (errorCode) {
                "10408" -> "session.error_notification.408"
                "10500" -> "session.error_notification.500"
                "406", "416", "430", "500" -> "session.error_notification.$errorCode"
                else -> null
            }
            // An explicit mapping wins, so "10408" becomes "session.error_notification.408".
            // Otherwise the generic key is kept only when it starts with "error.code.", and any
            // other key is dropped.
            localizationKey = explicitKey ?: if (localizationKey?.startsWith("error.code.") == true) {
                localizationKey
            } else {
                null
            }

            // The error-type key is consulted only after the status and code keys have both
            // failed.
            val errorTypeKey = when (errorType) {
                "authentication_required" -> "error.code.105"
                "network_timeout" -> "session.error_notification.408"
                "credential_unreadable" -> "session.error_notification.credential_unreadable"
                "error_max_turns" -> "error.code.47902"
                else -> null
            }

            // status_code takes precedence over the top-level code. For example, status_code 503
            // gives the 500 key and 504 gives the 408 key.
            if (localizationKey == null) {
                val statusKey = parseErrorCode(base["status_code"])?.toErrorNotificationKey()
                val topLevelKey = parseErrorCode(errorCode)?.toErrorNotificationKey()
                localizationKey = statusKey ?: topLevelKey ?: errorTypeKey
            }
            if (localizationKey != null) return EditorVmErrorText(localizationKey = localizationKey)

            // Without a localization key, fall back to the first non-blank raw text.
            val rawText = listOf(
                parsed["text"] as? String,
                base["text"] as? String,
                parsed["preview"] as? String,
                base["preview"] as? String,
            ).firstNotNullOfOrNull { raw -> raw?.trim()?.takeIf(String::isNotEmpty) }

            // Literal text and a localization key are never both set here. The 500 key is used
            // only when no raw text exists.
            EditorVmErrorText(
                text = rawText,
                localizationKey = if (rawText != null) null else "session.error_notification.500",
            )
        } catch (_: Throwable) {
            // Any failure, including a renderer or conversion exception, yields null instead of a
            // partial result.
            null
        }
    }

    /**
     * Strings are trimmed and parsed. Numbers are accepted only when they are finite and whole:
     * 429.0 gives 429, while 429.5 and 1e10 give null, because toInt clamps 1e10 and the
     * comparison then fails.
     */
    private fun parseErrorCode(value: Any?): Int? {
        return when (value) {
            is String -> value.trim().toIntOrNull()
            is Number -> value.toDouble().takeIf { decimal ->
                decimal.isFinite() && decimal == decimal.toInt().toDouble()
            }?.toInt()
            else -> null
        }
    }

    /**
     * 504 is tested before the 5xx range, so it maps to the timeout key rather than the generic
     * one. Listed 4xx codes keep their own key, and codes such as 404 give null.
     */
    private fun Int.toErrorNotificationKey(): String? =
        when {
            this == 504 -> "session.error_notification.408"
            this in 500..599 -> "session.error_notification.500"
            this in listOf(401, 403, 406, 408, 409, 416, 418, 429, 430) ->
                "session.error_notification.$this"
            else -> null
        }

    @Composable
    internal fun EditorVmErrorText.resolveText(): String? {
        // When there is no key, or the lookup returns null, the raw text is returned unchanged.
        val resolvedLocalizedText = localizationKey?.let { key -> getLocalizedOrKey(key) }
        if (resolvedLocalizedText == null) return text
        // The result is recomputed only when the error value or the localized string changes. Raw
        // text, if present, takes precedence over the template.
        return remember(this, resolvedLocalizedText) {
            text ?: resolvedLocalizedText.let { template ->
                if (localizationKey == "error.code.100400") {
                    // The log runs inside the remember block, so it fires once per recomputation,
                    // not on every recomposition.
                    AppLogger.log(
                        LogLevel.INFO,
                        "App.State",
                        "editor_vm_error_text code=100400 source=localized template_argument=empty",
                        null,
                    )

                    // Removes the "${message}" marker and then any format placeholder, so the
                    // template is shown without an argument.
                    val message = template.replace("\${message}", "")
                    placeholderPattern.replace(message, "").trim()
                } else {
                    template
                }
            }
        }
    }

    // What ThreadLookupLambda calls.

    /**
     * An error notification's text from its summary in [language], with the item's content page
     * JSON ([overrideJson]) over the summary's fields when there is one.
     */
    internal fun parse(summaryJson: String, language: String, overrideJson: String?): EditorVmErrorText? =
        parseErrorSummary(summaryJson, language, overrideJson)
}
