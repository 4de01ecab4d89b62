package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

internal data class EditorVmErrorText(
    val text: String? = null,
    val localizationKey: String? = null,
) {
    /**
     * An explicit text wins over the localization key; the result is null only when both are null.
     */
    fun resolveText(getString: (key: String) -> String): String? {
        return text ?: localizationKey?.let { key ->
            val template = getString(key)
            // This code's template has no argument to fill, so the message placeholder and any
            // other placeholder are removed and the result trimmed.
            if (key == "error.code.100400") {
                AppLogger.log(
                    LogLevel.INFO,
                    "Alnevio.State",
                    "editor_vm_error_text code=100400 source=localized template_argument=empty",
                    null,
                )
                template
                    .replace("\${message}", "")
                    .replace(ErrorNotificationParser.placeholderPattern, "")
                    .trim()
            } else {
                template
            }
        }
    }

    /**
     * [resolveText] with the string lookup as the coroutine frames hand it over (an untyped
     * function from the localization key to its template).
     */
    fun resolveWith(getString: Function1<Any?, Any?>): String? = resolveText { key -> getString(key) as String }
}
