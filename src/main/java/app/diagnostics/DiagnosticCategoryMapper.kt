package app.diagnostics

import bq.AlnevioDiagnosticLog

/**
 * Holds DiagnosticLogStore's category log once created (isReady tells whether it is usable) and
 * maps each [LogCategory] to that log's category of the same key.
 */
internal class DiagnosticCategoryMapper {
    @Volatile
    var isReady = false

    lateinit var diagnosticLog: AlnevioDiagnosticLog

    companion object {
        fun getCategory(category: LogCategory, log: AlnevioDiagnosticLog): AlnevioDiagnosticLog.Category = when (category) {
            LogCategory.APP -> log.cat.app
            LogCategory.AUTH -> log.cat.auth
            LogCategory.CRASH -> log.cat.crash
            LogCategory.NETWORK -> log.cat.network
            LogCategory.PUSH -> log.cat.push
            LogCategory.WEBVIEW -> log.cat.webview
        }
    }
}
