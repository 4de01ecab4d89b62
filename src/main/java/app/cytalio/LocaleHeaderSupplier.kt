/*
 * Returns one value chosen by kind: 0 logs and returns an X-Client-Locale header map built from
 * the resolved language, 1 returns emptyQuotaState for the context, and any other kind returns the
 * dependencies-error string.
 */
package app.cytalio

import app.diagnostics.AppLanguage
import app.diagnostics.AppLocalization
import app.diagnostics.AppLogger
import app.startup2.TextUtils2
import app.settings.emptyQuotaState

class LocaleHeaderSupplier(
    private val context: AppLocalization,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val currentLanguage = context.resolvedLanguage.value
                val locale =
                    when (currentLanguage) {
                        AppLanguage.CHINESE -> "zh-CN"
                        AppLanguage.ENGLISH -> "en-US"
                    }
                AppLogger.sink.write("Alnevio.Network", "qbot_request locale=$locale", null)
                TextUtils2.singletonMap("X-Client-Locale", locale)
            }
            1 -> {
                emptyQuotaState(context)
            }
            else -> {
                context.getString(R.string.qbot_dependencies_error)
            }
        }
    }
}
